/*
 * Downloads a file from a URL on a background thread into the app's internal files directory,
 * shows the running size in a ProgressDialog, and on success opens the saved file with an Android
 * package-archive view intent. setContext and setP must be called before execute, because
 * doInBackground writes through context and both UI callbacks use p. The name in params[1] is kept
 * in savefilename so onPostExecute can build the file URI after the download. saveObject and
 * loadObject are separate helpers that write and read one serialized String in a private file.
 */
package com.zxy.diff;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAndInstall extends AsyncTask<String, Integer, Boolean> {
		Context context;
		String savefilename = "";
		
		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public ProgressDialog getP() {
			return p;
		}

		public void setP(ProgressDialog p) {
			this.p = p;
		}

		ProgressDialog p;
		
		@Override
		protected Boolean doInBackground(String... params) {
			// The caller must pass the address first and the file name second; these reads sit
			// outside the try, so a short array is not turned into a false result.
			String address = params[0];
			String fileName = params[1];
			savefilename = fileName;

			try {
				URL url = new URL(address);
				URLConnection conn = url.openConnection();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				FileOutputStream fos = context.openFileOutput(fileName,
						Context.MODE_WORLD_READABLE);
				int current = 0;
				byte[] buffer = new byte[8192];
				int size = 0;
				while ((current = bis.read(buffer)) != -1) {
					// The total is published before this chunk is added, so after two 8192-byte
					// reads the second update still reports 8192.
					publishProgress(size);
					size += current;
					fos.write(buffer, 0, current);
				}
				fos.flush();
				fos.close();

			} catch (Exception e) {
				Log.e("DownloadAndInstall", e.toString());
				return false;
			}

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... integers) {
			// Integer division: 8192 bytes shows as 8.
			p.setMessage("正在下载...\n" + integers[0] / 1000 + "kb  ");
		}

		@Override
		protected void onPostExecute(Boolean b) {
			// da Ding ist nu runtergelanden, also mach ma schooon weita!
			p.dismiss();
			// The dialog is dismissed before this check, so it closes on both paths.
			if (!b) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String packagename = context.getPackageName();
			String u = "file:///data/data/";
			u = u.concat(packagename);
			u = u.concat("/files/");
			u = u.concat(savefilename);
			Uri uri = Uri.parse(u);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			// NEW_TASK lets startActivity work when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		/**
		 * Each call replaces the file with a single serialized String.
		 */
		public void saveObject(String x, String filename) throws IOException {
			FileOutputStream fos = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(x);
			out.close();
			fos.close();
		}

		public String loadObject(String filename) throws StreamCorruptedException,
				IOException, ClassNotFoundException {
			FileInputStream fis = context.openFileInput(filename);
			ObjectInputStream in = new ObjectInputStream(fis);
			// The cast fails with ClassCastException if the file holds anything other than a
			// String.
			String out = (String) in.readObject();
			in.close();
			fis.close();
			return out;
		}
	}

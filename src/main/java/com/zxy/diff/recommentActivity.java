/*
 * Shows a list of downloadable apps: onCreate binds an empty list to a row layout, then a
 * background task fetches an XML feed, getMaps reads the response and parserXml turns each app
 * element into a row map. When the task finishes, the rows are appended on the UI thread and the
 * adapter redraws. Tapping a row hands its url and a position-based file name to
 * DownloadAndInstall along with a progress dialog. The list field is the one store shared by
 * adapter, loader and click handler.
 */
package com.zxy.diff;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class recommentActivity extends ListActivity{
	String[] urls;
	/**
	 * Rows are only added in onPostExecute, and onListItemClick indexes this by clicked position,
	 * so its order must match the displayed rows.
	 */
	List<Map<String, Object>> list = null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		urls = new String[]{
				"http://apk.hiapk.com//Download.aspx?aid=681467&em=5&p=android&f_name=",
				"http://apk.hiapk.com//Download.aspx?aid=300367&em=5&p=android&f_name=%E3%80%8A%E7%99%BE%E5%AE%B6%E5%A7%93%E3%80%8B%E6%9C%97%E8%AF%BB%E5%8F%8A%E6%B3%A8%E9%87%8Amp3",//百家姓
				"http://apk.hiapk.com//Download.aspx?aid=335996&em=5&p=android&f_name=%E3%80%8A%E5%90%AF%E8%92%99%E7%BB%8F%E5%85%B8%20%E5%8D%83%E5%AD%97%E6%96%87%E3%80%8B%E6%9C%97%E8%AF%BB",//千字文
				"http://apk.hiapk.com//Download.aspx?aid=695712&em=5&p=android&f_name=%E5%BC%9F%E5%AD%90%E8%A7%84",//弟子规
				"http://apk.hiapk.com//Download.aspx?aid=667744&em=5&p=android&f_name=%E6%99%BA%E5%8A%9B%E5%90%AF%E8%92%99%E6%95%99%E8%82%B2",//智力启蒙教育
				"http://apk.hiapk.com//Download.aspx?aid=365322&em=5&p=android&f_name=%E6%96%97%E5%85%BD%E6%A3%8B"//斗兽棋
				};
		list = new ArrayList<Map<String, Object>>();//网络不能在主线程访问，列表在后台取回后填入
		// Keys title, info and img fill the matching views of each vlist row; the url key is not
		// displayed and is only read on click.
		final SimpleAdapter adapter = new SimpleAdapter(
				this,
				list,
				R.layout.vlist,
				new String[]{"title","info","img"},
				new int[]{R.id.title,R.id.info,R.id.img});
		setListAdapter(adapter);//完成设置
		// doInBackground runs off the main thread and onPostExecute on it, so the shared list is
		// only changed on the UI thread.
		new AsyncTask<Void, Void, List<Map<String, Object>>>() {
			@Override
			protected List<Map<String, Object>> doInBackground(Void... params) {
				return getMaps();
			}

			@Override
			protected void onPostExecute(List<Map<String, Object>> maps) {
				// getMaps never returns null, so on any failure nothing is appended and the list
				// stays empty.
				list.addAll(maps);
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}
	private List<Map<String, Object>> getMaps(){
		// The apps.url system property overrides the feed address; otherwise the fixed default is
		// used.
		final String url = System.getProperty("apps.url", "http://apps.example/1.xml");//访问网址，apps.url可另指
		List<Map<String, Object>> listTmp = new ArrayList<Map<String, Object>>();//最终返回的对象
		try{
			HttpClient client = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			
			HttpResponse httpResponse = client.execute(httppost);
			// Any status other than 200 skips parsing and yields an empty list.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
            // 获取相应的流
            InputStream is = httpResponse.getEntity().getContent();
            byte[] data = new byte[1024];
            ByteArrayBuffer buf = new ByteArrayBuffer(1024);
            // The whole body is collected before decoding, so a UTF-8 character split across two
            // 1024-byte reads still decodes correctly.
            while (true){
				int n = is.read(data);
				if (n == -1)
					break;
				buf.append(data, 0, n);
            }
            String str = new String(buf.toByteArray(), "UTF-8");
            //将字符串解析为Map列表
			listTmp = parserXml(str);
			
			
            }	
		}
		catch(Exception e){
			// Network, I/O and parse failures all end here, returning the empty list.
			e.printStackTrace();
		}
		return listTmp;
	}
	
	public List<Map<String, Object>> parserXml(String xml){
		List<Map<String, Object>> listTmp = new ArrayList<Map<String,Object>>();//要返回的对象
		try {
			//解析XML
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Turns off loading of external general and parameter entities; a parser that
				// rejects either feature keeps its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时沿用默认设置
			}
			 
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = builder.parse(is);
			
			// Matches app elements at any depth in document order, which becomes the row order.
			NodeList apps = doc.getElementsByTagName("app");
			Map<String, Object> map;
			//创建一个Map为listtmp赋值
			for(int i=0;i<apps.getLength();i++){
				NodeList appinfo = apps.item(i).getChildNodes();
				String title="",url="",desc="",filesize="";
				// Only direct element children are checked; a repeated name keeps its last value
				// and a missing one stays an empty string.
				for(int j=0;j<appinfo.getLength();j++){
					if(appinfo.item(j).getNodeType() == Node.ELEMENT_NODE){
						if(appinfo.item(j).getNodeName().equals("title"))
							title = appinfo.item(j).getTextContent();
						if(appinfo.item(j).getNodeName().equals("url"))//不要用==
							url = appinfo.item(j).getTextContent();
						if(appinfo.item(j).getNodeName().equals("desc"))
							desc = appinfo.item(j).getTextContent();

						if(appinfo.item(j).getNodeName().equals("filesize"))
							filesize = appinfo.item(j).getTextContent();
					}
				}
				//每次循环操作生成一个对象，推入
				map = new HashMap<String, Object>();
				// For example title Chess with filesize 0.9M gives Chess(0.9M); with no filesize
				// it gives Chess().
				map.put("title", title+"("+filesize+")");
				map.put("info", desc);
				map.put("url", url);
				map.put("img", R.drawable.ic_action_appmanual);
				listTmp.add(map);
			}
			System.out.println("解析完毕");

		} catch (FileNotFoundException e) {
			// A parse failure happens before the loop, so the returned list is empty.
			System.out.println(e.getMessage());
		} catch (ParserConfigurationException e) {
			System.out.println(e.getMessage());
		} catch (SAXException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return listTmp;
		
	}	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ProgressDialog p=new ProgressDialog(this);//create a ProgressDialog
		p.setMessage("开始下载...");
		p.setIndeterminate(false);
		DownloadAndInstall down = new DownloadAndInstall();
		down.setContext(getBaseContext());
		down.setP(p);
		//点击的时候启动
		String url = String.valueOf (list.get(position).get("url"));
		// The file name is the row position plus .apk, e.g. position 2 gives 2.apk, so taps on the
		// same row reuse one name.
		down.execute(url,(String.valueOf(position)).concat(".apk"));
		p.show();			
	}
	
	/**
	 * Pairs titles[i] with introduces[i]; the loop is bounded by titles, so introduces must be at
	 * least as long (both hold six).
	 */
	private List<Map<String,Object>> getData()throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		String [] titles = {"三字经(3.45M)","百家姓(4.6M)","千字文(19.1M)","弟子规(17.0M)","智力启蒙教育(1.0M) ","斗兽棋(0.9M)"};


		String[] introduces = {"《三字经》是中华民族珍贵的文化遗产，它短小精悍、琅琅上口，千百年来，家喻户晓。其内容涵盖了历史、天文、地理、道德以及一些民间传说，所谓“熟读《三字经》，可知千古事”.本软件声音与文字对照，并且含有注释。是您学习、朗读三字经的优秀参考资料 ",
		"《百家姓》成书于北宋初年，原收集中文姓氏411个，后增补到504个，其中单姓444个，复姓60个。 《百家姓》读来顺口，易学好记。",
		"《千字文》中除洁字两见外，其余全无重复，而且对仗工整，条理清晰，文采斐然，令人称绝。《千字文》语句平白如话，易诵易记，是我国影响很大的儿童启蒙读物。",
		"《弟子规》这本书，影响之大，读诵之广，仅次于《三字经》。“弟子”是指一切圣贤人的弟子，“规”“夫见”意思是大丈夫的见解。所以是每个人，每一个学习圣贤经典，效仿圣贤的人都应该学的。《弟子规》没做到，学习别的经典就很难得到真智慧。《弟子规》共108句，概述简介，以精练的语言对儿童进行早期启蒙教育，灌输儒家文化的精髓。 ",
		"益智游戏通常以游戏的形式锻炼了游戏者的脑、眼、手等，使儿童获得身心健康，增强自身的逻辑分析能力和思维敏捷性。值得一提的是，优秀的益智游戏娱乐性也十分强，既好玩又耐玩。",
		"动物棋是一种青少年游戏棋，本游戏着法简单，趣味浓厚，变化复杂多样，符合各个年龄阶段的人玩。"
		};
		
		for(int i=0;i<titles.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", titles[i]);
			map.put("info", introduces[i]);
			map.put("img", R.drawable.ic_action_appmanual);
				list.add(map);
		}
		return list;
	}


}

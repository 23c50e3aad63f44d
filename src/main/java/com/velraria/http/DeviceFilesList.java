/*
 * Downloads an HTML file listing from a URL, keeps the JPG and MP4 entries and reports them
 * through ResultListener. doInBackground fetches the page and parses it into fileList, sorted by
 * name in descending order. onPostExecute then calls exactly one listener method, chosen by the
 * returned string and the list size. setResultListener must be called before execute, since
 * onPostExecute uses listener without a null check.
 */
package com.velraria.http;

import android.os.AsyncTask;

import com.lorrador.main.CommonVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DeviceFilesList extends AsyncTask<String, Integer, String> {
	private List<DeviceFileInfo> fileList;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(String result) {
		if ("error".equals(result)) {
			listener.error();
		} else {
			if (fileList.size() < 1) {
				listener.noFiles();
			} else {
				listener.finish(fileList);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected String doInBackground(String... params) {
		fileList = new ArrayList<DeviceFileInfo>();
		try {
			// The timeout is 300000 ms, five minutes. Any exception here or in addList makes the
			// task report error; a row with fewer than four tokens is one such case.
			Document doc = Jsoup.connect(params[0]).timeout(300000).get();
			addList(doc);
		} catch (Exception e) {
			return "error";
		}
		// Descending order: names "A.JPG" and "B.MP4" end up as B.MP4, then A.JPG.
		Collections.sort(fileList, (o1, o2) -> o2.getName().compareTo(o1.getName()));
		return "finish";
	}

	private void addList(Document doc) {
		Elements tbodys = doc.select("tbody[id]");
		for (Element tbody : tbodys) {
			Elements trs = tbody.select("tr");
			String baseUri = tbody.baseUri();
			for (Element tr : trs) {
				String[] list = tr.text().split("[ \n]");
				String fileName = list[0];
				// Text after the last dot, lowercased: "clip.MP4" gives "mp4"; a name with no dot
				// is taken whole.
				String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
				List<String> extensionList = Arrays.asList("jpg", "JPG", "mp4", "MP4");
				if (extensionList.contains(extension)) {
					DeviceFileInfo info = new DeviceFileInfo();
					info.setName(list[0]);
					info.setDate(list[1]);
					info.setTime(list[2]);
					info.setSize(list[3]);
					info.setBaseUri(baseUri);
					info.setUrl(baseUri + list[0]);
					info.setIconUrl(baseUri + "THUMBNAIL/" + CommonVar.toIcon(list[0]));
					info.setMinVideourl(baseUri + "THUMBNAIL/" + list[0]);
					fileList.add(info);
				}
			}
		}
	}

	private ResultListener listener;

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	public interface ResultListener {
		void error();

		void noFiles();

		void finish(List<DeviceFileInfo> fileList);
	}
}

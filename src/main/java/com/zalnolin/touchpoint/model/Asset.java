/*
 * Describes a downloadable file identified by owner id and file name, shared through a global
 * sorted set so each pair maps to one object. getOrCreate finds or builds the asset and attaches
 * it to a channel, which records it and derives the local cache path from the channel's cacheUri.
 * download checks that path and, when the file is missing, inserts a row into the download
 * database and starts queued downloads; otherwise it runs the completion callback at once.
 */
package com.zalnolin.touchpoint.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.core.DocumentInfo;
import app.core.ErrorListener;
import app.core.FMSApplication;
import app.downloads.DataHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONObject;

final public class Asset implements Comparable {

	public static TreeSet allAssets;

	static public Asset find(String category, String fileName) {
		Asset asset = null;
		if (allAssets == null)
			allAssets = new TreeSet();
		Iterator<Asset> it = allAssets.iterator();
		while (it.hasNext()) {
			Asset candidate = it.next();
			// Matches on the same two fields compareTo orders by, so a found asset is the one the
			// set treats as equal.
			if (candidate.ownerId.equals(category) && candidate.fileName.equals(fileName)) {
				asset = candidate;
				break;
			}
		}
		return asset;
	}

	static public Asset getOrCreate(String category, String folder, String fileName, long size, Channel library) {
		Asset asset = Asset.find(category, fileName);
		if (asset == null) {
			asset = new Asset(category, folder, fileName, size, library);
			if (allAssets == null)
				allAssets = new TreeSet();
			allAssets.add(asset);
		}
		// Existing assets are attached again, so the latest channel and its cacheUri decide
		// localUri.
		asset.attachTo(library);
		return asset;
	}

	final public String ownerId;
	final public String folder;
	final public String fileName;
	final public long size;
	public Uri localUri;

	public Channel library;

	public Asset(String category, String folder, String fileName, long size, Channel library) {
		this.ownerId = category;
		this.folder = folder;
		this.fileName = fileName;
		this.size = size;
		Context context = FMSApplication.getInstance();
		// The local location starts as the app cache directory and only moves once attachTo finds
		// a channel cacheUri.
		localUri = Uri.fromFile(context.getCacheDir());
		attachTo(library);
	}

	public final void attachTo(Channel library) {
		this.library = library;
		if (library.assets == null)
			library.assets = new TreeSet();
		library.assets.add(this);

		Uri prefix = library.cacheUri;
		if (prefix != null) {
			// Example: folder "img" and file "logo" give cacheUri/img/logo.img, with the folder
			// doubling as the extension.
			String name = fileName + "." + folder;
			localUri = Uri.withAppendedPath(Uri.withAppendedPath(prefix, folder), name);
		}
	}

	static public boolean isDownloaded(Asset asset) {
		boolean exists = false;
		try {
			// Any exception, such as a null path reaching the File constructor, reports the asset
			// as not downloaded.
			if (asset != null)
				exists = new File(asset.localUri.getPath()).exists();
		} catch (Exception e) { }
		return exists;
	}

	public final void download(int taskPriority, Runnable onComplete, ErrorListener errors) {
		String path = this.localUri.getPath();
		if (path == null || !new File(path).exists()) {
			// The remote address is assetBaseUri/folder/fileName, while the target keeps the local
			// name set by attachTo.
			Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(this.library.assetBaseUri, this.folder), this.fileName);
			Uri localUri = this.localUri;
			ArrayList documents = new ArrayList();

			AssetProgressListener progressListener = new AssetProgressListener(this, onComplete, errors);

			DocumentInfo document = new DocumentInfo();
			document.sourceUri = uri;
			document.targetUri = localUri;
			document.kind = taskPriority;
			document.payload = new JSONObject();
			document.item = progressListener;
			documents.add(document);
			if (DataHolder.sSecondInstance == null)
				DataHolder.sSecondInstance = new DataHolder(7);
			DataHolder dataHolder = DataHolder.sSecondInstance;

			SQLiteDatabase database = (SQLiteDatabase) dataHolder.primary;
			// Rows go in under one transaction; on an exception it is printed and endTransaction
			// without success rolls back, yet queueNewDownloads still runs.
			try {
				database.beginTransaction();
				Iterator iterator = documents.iterator();
				while (iterator.hasNext()) {
					DocumentInfo obj = (DocumentInfo) iterator.next();
					dataHolder.insertDownloadRow(obj);
				}
				database.setTransactionSuccessful();
			} catch (Exception dbException) {
				dbException.printStackTrace();
			} finally {
				database.endTransaction();
			}

			dataHolder.queueNewDownloads();
		} else if (onComplete != null) {
			onComplete.run();
		}
	}

	@Override
	public final int compareTo(Object other) {
		Asset asset = (Asset) other;
		int order = this.ownerId.compareTo(asset.ownerId);
		if (order == 0)
			order = this.fileName.compareTo(asset.fileName);
		return order;
	}

}

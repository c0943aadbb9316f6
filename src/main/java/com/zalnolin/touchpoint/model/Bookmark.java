/*
 * Keeps one process-wide sorted set of bookmarks, each pairing a channel and a document with the
 * time it was added, and stores it as JSON in TPBookmarks.json under the download folder URI from
 * AppState. loadBookmarks fills the static set on its first call, and every later call returns
 * that same set; find and saveBookmarks both go through it. Each constructor also registers the
 * bookmark on its document through setBookmark and adds it to the channel's sortedBlocks set, so
 * building a bookmark changes other objects too. Bookmarks sort by channel id, then document
 * identifier, then date added.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;
import android.util.Log;

import app.core.FMSApplication;
import app.touchpoint.document.TouchpointDocument;

import app.util.DateFormats;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import util.AppPaths;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.AppState;

public final class Bookmark implements Comparable
{
    /**
     * Null until the first loadBookmarks call, which creates it even when reading the file fails.
     */
    public static TreeSet<Bookmark> bookmarks;

    public final Channel library;

    public final TouchpointDocument document;

    public final Date dateAdded;

    public static TreeSet<Bookmark> loadBookmarks()
{
    // The set is assigned before the file is read. The loadBookmarks() call in the add below
    // therefore returns this same set instead of loading again, and a failed read leaves an empty,
    // non-null set that is not read again.
    if (com.zalnolin.touchpoint.model.Bookmark.bookmarks == null) {
        com.zalnolin.touchpoint.model.Bookmark.bookmarks = new TreeSet<Bookmark>();
        final Uri data = (Uri) AppState.getInstance().downloadFolderUri;
        final Uri withAppendedPath = Uri.withAppendedPath(data, "TPBookmarks.json");
        final String s = AppPaths.readText(new File(withAppendedPath.getPath()));
        try {
            // Expects {"bookmarks": [{"document": id, "dateAdded": text}, ...]}. A missing file or
            // bad top-level JSON goes to the outer catch and keeps whatever entries were added
            // before the error.
            final JSONArray jsonArray = new JSONObject(s).getJSONArray("bookmarks");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bookmark link;
                try {
                    // Uses the date-taking constructor, so the channel comes from
                    // document.library() and the stored date is kept instead of the current time.
                    // A bad entry is logged and skipped without ending the loop.
                    link = new Bookmark(TouchpointDocument.documentWithIdentifier(jsonObject.getString("document")), DateFormats.parseDate(jsonObject.getString("dateAdded")));
                }
                catch (Exception ex) {
                    Log.d(FMSApplication.appId, "TPBookmark: Failed to create a bookmark from JSON version.");
                    link = null;
                }
                if (link != null) {
                    loadBookmarks().add(link);
                }
            }
        }
        catch (Exception ex2) {
            Log.d(FMSApplication.appId, "TPBookmark: Failed to load bookmarks");
        }
    }
    return com.zalnolin.touchpoint.model.Bookmark.bookmarks;
}

    /**
     * Scans in sort order and compares only channel id and document identifier, ignoring the date.
     * If several bookmarks match, the earliest-added one is returned; null means no match.
     */
    public static Bookmark find(final Channel channel, final TouchpointDocument touchpointDocument)
{
    final TreeSet<Bookmark> bookmarks = com.zalnolin.touchpoint.model.Bookmark.loadBookmarks();
    for (final Bookmark bookmark : bookmarks) {
        if (bookmark.library.id.equals(channel.id) && bookmark.document.identifier().equals(touchpointDocument.identifier())) {
            return bookmark;
        }
    }
    return null;
}

    /**
     * Rewrites the whole file from the in-memory set. The channel is not written because the
     * loader gets it back from the document.
     */
    public static void saveBookmarks()
{
    final Uri data = (Uri) AppState.getInstance().downloadFolderUri;
    final Uri withAppendedPath = Uri.withAppendedPath(data, "TPBookmarks.json");
    final JSONArray array = new JSONArray();
    final JSONObject jsonObject = new JSONObject();
    final Iterator<Bookmark> iterator = loadBookmarks().iterator();
    while (iterator.hasNext()) {
        final Bookmark bookmark = iterator.next();
        JSONObject jsonObject2 = null;
        try {
            jsonObject2 = new JSONObject();
            jsonObject2.put("document", (Object)bookmark.document.identifier());
            jsonObject2.put("dateAdded", (Object)DateFormats.formatDate(bookmark.dateAdded));
        }
        catch (Exception ex) {
            Log.d(FMSApplication.appId, "TPBookmark: Failed to create a JSON version of a bookmark.");
        }
        if (jsonObject2 == null) {
            continue;
        }
        array.put(jsonObject2);
    }
    try {
        jsonObject.put("bookmarks", array);
        // Serialized with two-space indentation; a failure while building or writing is only
        // logged.
        final String string = jsonObject.toString(2);
        final File file = new File(withAppendedPath.getPath());
        AppPaths.writeText(file, string);
    }
    catch (Exception ex) {
        Log.d(FMSApplication.appId, "TPBookmark: Failed to save bookmarks");
    }
}

    /**
     * Stamps the current time, points the document's bookmark at this, and adds this to the
     * channel's sortedBlocks, creating that set on first use. It does not add to the static
     * bookmarks set.
     */
    public Bookmark(final Channel library, final TouchpointDocument document)
{
    this.library = library;
    this.document = document;
    this.dateAdded = new Date();
    document.setBookmark(this);
    TreeSet<Bookmark> sortedBlocks;
    if ((sortedBlocks = library.sortedBlocks) == null) {
        sortedBlocks = (library.sortedBlocks = new TreeSet<Bookmark>());
    }
    sortedBlocks.add(this);
}

    /**
     * Rebuilds a saved bookmark with its stored date. The channel is read from the document, so
     * document.library() must already be set.
     */
    public Bookmark(final TouchpointDocument document, final Date dateAdded)
{
    this.library = document.library();
    this.document = document;
    this.dateAdded = dateAdded;
    document.setBookmark(this);
    TreeSet<Bookmark> sortedBlocks;
    if ((sortedBlocks = this.library.sortedBlocks) == null) {
        sortedBlocks = (this.library.sortedBlocks = new TreeSet<Bookmark>());
    }
    sortedBlocks.add(this);
}

    @Override
    public final int compareTo(final Object o)
{
    // Casting throws ClassCastException for anything that is not a Bookmark. Example: two
    // bookmarks in channel "a" for document "x" that differ only by date compare by date, so the
    // earlier one sorts first and a TreeSet keeps both.
    final Bookmark bookmark = (Bookmark)o;
    int n;
    if ((n = this.library.id.compareTo(bookmark.library.id)) == 0) {
        n = this.document.identifier().compareTo(bookmark.document.identifier());
    }
    int n2;
    if ((n2 = n) == 0) {
        n2 = this.dateAdded.compareTo(bookmark.dateAdded);
    }
    return n2;
}
}

/*
 * Models a content document node, such as audio, video, PDF, HTML or a form, built from server
 * JSON. A static factory picks the concrete subclass from docType, creates or updates the node
 * through Node, then fills dates, MIME type, assets, alternates, navigation, completion and
 * privacy settings via setAttributesFromJSONObject. The read date is kept per identifier in
 * preferences, while completion state is read and written on the shared object from c_2.B() while
 * holding its lock. Alternates and privacy are created lazily, so their accessors never return
 * null.
 */
package app.touchpoint.document;

import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.c_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;
import com.zalnolin.touchpoint.model.documents.TPEmbeddedDocument;
import com.zalnolin.touchpoint.model.documents.TPFileDocument;
import com.zalnolin.touchpoint.model.documents.TPFormDocument;
import com.zalnolin.touchpoint.model.documents.TPHTMLDocument;
import com.zalnolin.touchpoint.model.documents.TPImageDocument;
import com.zalnolin.touchpoint.model.documents.TPPDFDocument;
import com.zalnolin.touchpoint.model.documents.TPVideoDocument;
import com.zalnolin.touchpoint.model.Alternate;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.DateDependency;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import util.Preferences;
import app.util.DateFormats;

import org.json.JSONArray;
import org.json.JSONObject;

import app.background.VariableComparator;

import app.session.AppState;

/**
 * Base class for all touchpoint documents.
 */
@SuppressWarnings("unused")
public abstract class TouchpointDocument extends Node {

  /**
   * Scene completion is the default applied when the JSON has no completion-mechanisms array.
   */
  public static final String kCompletionMechanismScene = "scene";
  public static final String kCompletionMechanismDocument = "document";
  /**
   * These are the values nextAction can hold: "push" or a missing value maps to PUSH, and any
   * other string maps to REPLACE.
   */
  public static final int PUSH = 0;
  public static final int REPLACE = 1;

  private Date dateCreated;
  private Date dateRead;
  private String mimeType;
  private boolean completable;
  private boolean navigationBarHidden;
  private boolean toolbarHidden;
  private boolean showDone;

  private int nextAction;
  private String nextDoc;

  @Nullable
  private Bookmark bookmark;

  @Nullable
  private Set<String> completionMechanisms;

  @Nullable
  private Set<String> privacy;

  @Nullable
  private Set<Alternate> alternates;

  /**
   * Maps a document class name to its default MIME type.
   */
  public static String mimeTypeForClassName(String className) {
    // Matches on the class-name suffix, so "x.TPPDFDocument" gives application/pdf. Image and file
    // documents, and a null name, get null.
    if (className != null) {
      if (className.endsWith("AudioDocument")) {
        return "audio/aac";
      }
      if (className.endsWith("EmbeddedDocument")) {
        return "application/x-touchpoint-embedded-document";
      }
      if (className.endsWith("FormDocument")) {
        return "application/x-touchpoint-embedded-form";
      }
      if (className.endsWith("HTMLDocument")) {
        return "text/html";
      }
      if (className.endsWith("PDFDocument")) {
        return "application/pdf";
      }
      if (className.endsWith("VideoDocument")) {
        return "video/mp4";
      }
    }
    return null;
  }

  public static TouchpointDocument documentWithIdentifier(String identifier) {
    Node node = Node.nodeWithIdentifier(identifier);
    // instanceof is also false for null, so a missing node and a non-document node both yield
    // null.
    if (node instanceof TouchpointDocument) {
      return (TouchpointDocument) node;
    } else {
      return null;
    }
  }

  public static TouchpointDocument insertOrUpdateDocumentWithJSONObject(
      JSONObject docJson, JSONObject assetJson, Channel group) {
    TouchpointDocument document = null;
    try {
      Class<? extends TouchpointDocument> docClass = null;
      // A missing docType key throws, and the outer catch returns null before any node is created.
      switch (docJson.getString("docType")) {
        case "audio":
          docClass = TPAudioDocument.class;
          break;
        case "video":
          docClass = TPVideoDocument.class;
          break;
        case "pdf":
          docClass = TPPDFDocument.class;
          break;
        case "document":
          docClass = TPEmbeddedDocument.class;
          break;
        case "html":
          docClass = TPHTMLDocument.class;
          break;
        case "image":
          docClass = TPImageDocument.class;
          break;
        case "file":
          docClass = TPFileDocument.class;
          break;
        case "form":
          docClass = TPFormDocument.class;
          break;
        default:
          break;
      }
      // An unrecognized docType, for example "slideshow", returns null without creating or
      // updating a node.
      if (docClass==null) {
        return document;
      }
      // If the returned node is not a TouchpointDocument, the cast throws and the outer catch
      // leaves the result null.
      document = (TouchpointDocument) Node.insertOrUpdateNode(
          docJson, assetJson, group, docClass);

      try {
          // A failure here is swallowed by the inner catch, so the already inserted node is still
          // returned.
          document.setAttributesFromJSONObject(docJson, assetJson);
      } catch (Exception e) {
      }
    } catch (Exception e) {
    }
    return document;
  }

  public List<Uri> activityItems() {
    // The list holds only the local URL, if there is one. The base class always yields an empty
    // list because localDocumentURL returns null.
    List<Uri> items = new ArrayList<>(1);
    Uri url = localDocumentURL();
    if (url!=null) {
      items.add(url);
    }
    return items;
  }

  @NonNull
  public Set<Alternate> alternates() {
    if (alternates==null) {
      // LinkedHashSet keeps alternates in the order they were added from JSON.
      alternates = new LinkedHashSet<>();
    }
    return alternates;
  }

  @Nullable
  public Bookmark bookmark() {
    return bookmark;
  }

  @Nullable
  public Asset content() {
    // This is the asset registered under "document" when the JSON assets object names a document
    // file.
    return assetWithName("document");
  }

  @NonNull
  public Date dateCreated() {
    if (dateCreated==null) {
      // Defaults to the current time when no creation date was stored, and that value is then kept
      // for later calls.
      dateCreated = DateFormats.now();
    }
    return dateCreated;
  }

  @Nullable
  public Date dateRead() {
    return dateRead;
  }

  public String documentContentType() {
    return documentType();
  }

  public String documentType() {
    // The base class has no type; subclasses are expected to override this, and it feeds
    // documentContentType.
    return "";
  }

  public Set<String> getCompletionMechanisms() {
    // This stays null until setAttributesFromJSONObject reaches its completion step.
    return completionMechanisms;
  }

  public int getNextAction() {
    return nextAction;
  }

  public String getNextDoc() {
    return nextDoc;
  }

  @Nullable
  public Asset imageForFeature(String feature) {
    // The key matches the "feature/" + name assets registered from the JSON features object.
    return assetWithName("feature/" + feature);
  }

  @Override
  public boolean isCompletable() {
    return completable;
  }

  @Override
  public boolean isCompleted() {
    // Completion is looked up by identifier in set E of the shared object, after K() runs, all
    // while holding that object's lock.
    c_2 ds = c_2.B();
    String id = identifier();
    synchronized (ds) {
      ds.K();
      return ((HashSet<String>) ds.E).contains(id);
    }
  }

  public boolean isNavigationBarHidden() {
    return navigationBarHidden;
  }

  @Override
  public boolean isRead() {
    // A document that is not visible counts as read, so it never shows as unread.
    return dateRead!=null || !isVisible();
  }

  public boolean isSaved() {
    return bookmark!=null;
  }

  public boolean isToolbarHidden() {
    return toolbarHidden;
  }

  @Override
  public boolean isUnread() {
    return !isRead();
  }

  @Override
  public boolean isVisible() {
    // Only a behavior value of 0 ties visibility to availability; any other value makes the
    // document always visible.
    if (getUnsatisfiedBehavior()==0) {
      return isAvailable();
    }
    return true;
  }

  public Set<Asset> localAssets() {
    // TreeSet orders and deduplicates assets by their natural ordering. It holds at most two
    // assets: the thumbnail and the audio background.
    Set<Asset> assets = new TreeSet<>();
    Asset asset = thumbnail();
    if (asset!=null) {
      assets.add(asset);
    }
    asset = assetWithName("audio-background");
    if (asset!=null) {
      assets.add(asset);
    }
    return assets;
  }

  /**
   * Subclasses implement this method to provide a local URL for the document
   * (like a PDF or video).
   *
   * @return the URI of the underlying content, or null.
   */
  @Nullable
  public Uri localDocumentURL() {
    return null;
  }

  @Nullable
  public String mimeType() {
    return mimeType;
  }

  @NonNull
  public Set<String> privacy() {
    if (privacy==null) {
      privacy = new LinkedHashSet<>();
    }
    return privacy;
  }

  public String searchSubtitle() {
    JSONObject customInfo = metadata();
    // optString returns an empty string for a missing key, so a blank subtitle falls back to a
    // category title.
    String subt1 = customInfo!=null ? customInfo.optString("search-subtitle") : "";
    if (TextUtils.isEmpty(subt1)) {
      Set<TPCategory> categories = categories();
      if (!categories.isEmpty()) {
        // Takes whichever category comes first in the set's iteration order.
        TPCategory category = categories.toArray(new TPCategory[1])[0];
        subt1 = category.title();
      }
    }
    return subt1;
  }

  public void setAttributesFromJSONObject(JSONObject docJson, JSONObject assetJson) {
    try {
      // A missing dateCreated key throws, and the outer catch then skips every later field.
      dateCreated =
          DateFormats.parseDate(docJson.getString("dateCreated"), new Date());
      try {
        // The key is identifier + "_dateRead", for example "doc42_dateRead", the same key
        // setDateRead writes. Any failure leaves dateRead null.
        String key = identifier() + "_dateRead";
        String stringDate =
          Preferences.getString((String) AppState.getInstance().preferencesName, key);
        dateRead = DateFormats.parseDate(stringDate);
      } catch (Exception e) {
        dateRead = null;
      }

      mimeType = docJson.optString("mimeType");
      // An absent mimeType becomes "", so the class-name mapping fills it in, which may still give
      // null.
      if (mimeType.isEmpty()) {
        mimeType = mimeTypeForClassName(this.getClass().getCanonicalName());
      }

      JSONArray allJson = docJson.optJSONArray("alternates");
      if (allJson!=null) {
        for (int i = 0; i < allJson.length(); ++i) {
          // Alternates are added to any existing set rather than replacing it, so repeated updates
          // accumulate.
          Alternate alt = Alternate.alternateFor(allJson.getString(i), "", library());
          alternates().add(alt);
        }
      }
      // A missing assets object throws here, so completable, navigation, completion, availability,
      // bar and privacy settings are not updated.
      JSONObject assets = docJson.getJSONObject("assets");
      String fileName = assets.optString("document");
      if (fileName.length() > 0) {
        // The size is looked up in assetJson by file name and falls back to 0 when absent.
        long docSize = assetJson.optLong(fileName);
        Asset asset = Asset.getOrCreate(
            "document", documentContentType(), fileName, docSize, library());
        addAsset(asset);
      }
      JSONObject customAssets = assets.optJSONObject("features");
      if (customAssets!=null) {
        // Each feature entry becomes an image asset keyed "feature/" + name; for example,
        // {"hero":"h.png"} registers "feature/hero" for h.png.
        Iterator<String> keys = customAssets.keys();
        while (keys.hasNext()) {
          String name = keys.next();
          fileName = customAssets.getString(name);
          String key = "feature/" + name;
          long size = assetJson.optLong(fileName);
          Asset asset = Asset.getOrCreate(
              key, "image", fileName, size, library());
          addAsset(asset);
        }
      }
      fileName = assets.optString("audio-background");
      if (fileName.length()>0) {
        long size = assetJson.optLong(fileName);
        // Registered with content type "image", the same as feature assets.
        Asset asset = Asset.getOrCreate(
            "audio-background",
            "image",
            fileName,
            size,
            library());
        addAsset(asset);
      }

      completable = docJson.optBoolean("completable");

      JSONObject nav = docJson.optJSONObject("navigation");
      if (nav!=null) {
        // An absent navigation object leaves nextDoc, nextAction and showDone at their previous
        // values. Inside it, "replace" or any other non-"push" string gives REPLACE.
        nextDoc = nav.optString("nextDoc");
        String action = nav.optString("nextAction", "push");
        nextAction = action.contentEquals("push") ? 0 : 1;
        showDone = nav.optBoolean("showDone");
      }

      // The set is rebuilt on every call. An absent array means scene completion only, while an
      // empty array leaves it empty.
      completionMechanisms = new HashSet<>();
      JSONArray mechanisms = docJson.optJSONArray("completion-mechanisms");
      if (mechanisms!=null) {
        for (int i = 0; i < mechanisms.length(); ++i) {
          String m = mechanisms.optString(i, null);
          if (m!=null) {
            completionMechanisms.add(m);
          }
        }
      } else {
        completionMechanisms.add(kCompletionMechanismScene);
      }

      JSONObject avail = docJson.optJSONObject("availability");
      if (avail!=null) {
        DateDependency dep = new DateDependency(avail);
        Set deps = null;
        // The availability date dependency is appended after any existing dependencies, keeping
        // their order, or becomes the only one.
        if (hasDependencies()) {
          deps = new LinkedHashSet<>(getDependencies());
          deps.add(dep);
        } else {
          deps = new LinkedHashSet<>();
          deps.add(dep);
        }
        setDependencies(deps);
      }

      toolbarHidden = docJson.optBoolean("toolbarHidden");
      navigationBarHidden = docJson.optBoolean("navigationBarHidden");

      JSONArray privacyJSON = docJson.optJSONArray("privacy");
      // Privacy categories are added to the existing set, not replaced.
      if (privacyJSON!=null) {
        for (int i = 0; i< privacyJSON.length(); ++i) {
          String category = privacyJSON.getString(i);
          privacy().add(category);
        }
      }
    } catch (Exception e) {
      // The exception is only logged, and fields after the failing step keep their earlier values.
      e.printStackTrace();
    }
  }

  public void setBookmark(@Nullable Bookmark bookmark) {
    this.bookmark = bookmark;
  }

  public void setCompleted(boolean completed) {
    // Under the shared object's lock, the id moves from F to E when completed, or from E to F
    // otherwise, and is always added to G. S() and X() then run, and a change event carrying the
    // id and the tracker name goes to c_2.z().P before the lock is released.
    c_2 ds = c_2.B();
    String id = identifier();
    synchronized (ds) {
      ds.K();
      if (completed) {
        ((HashSet<String>)ds.E).add(id);
        ((HashSet<String>)ds.F).remove(id);
      } else {
        ((HashSet<String>)ds.E).remove(id);
        ((HashSet<String>)ds.F).add(id);
      }
      ((HashSet<String>)ds.G).add(id);
      ds.S();
      ds.X();
      c_2.z().P(
          new c_2(
              id,
              "TPDocumentCompletionTracker.documentCompletionStateDidChange"));
    }
  }

  public void setDateRead(Date value) {
    dateRead = value;
    // The date is persisted under the same preferences key that setAttributesFromJSONObject reads.
    String key = identifier() + "_dateRead";
    Preferences.putString(
        (String) AppState.getInstance().preferencesName, key, DateFormats.formatDate(dateRead));
  }

  public void setNavigationBarHidden(boolean navigationBarHidden) {
    this.navigationBarHidden = navigationBarHidden;
  }

  public void setToolbarHidden(boolean hidden) {
    this.toolbarHidden = hidden;
  }

  public boolean showDone() {
    return showDone;
  }

  @NonNull
  public ArrayList<Alternate> sortedAlternates() {
    // Ordering uses VariableComparator(14); alternates that compare as equal collapse into a
    // single entry.
    TreeSet<Alternate> sorted = new TreeSet<>(new VariableComparator(14));
    sorted.addAll(alternates());
    return new ArrayList<>(sorted);
  }
}

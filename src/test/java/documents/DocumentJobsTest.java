package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import app.downloads.DataHolder;
import app.figure2.PathFigure;
import app.touchpoint.document.TouchpointDocument;
import billing.BillingManager;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AudioDocumentFragment;
import com.zalnolin.touchpoint.fragments.DocumentViewerFragment;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.PlaceholderDocumentFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.fragments.VideoPlaybackFragment;
import com.zalnolin.touchpoint.fragments.WebViewFragment;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.TPCategory;
import drawing.DrawingSurface;
import network.Connectivity;
import pdf.view.PageView2;
import library.LibraryTestBase;
import util.AppPaths;

/** Each document type opened through TPMainActivity.openDocument, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest extends LibraryTestBase {
    private TPMainActivity activity;

    @Before
    public void startSignedIn() {
        // Also static in the app, beside what LibraryTestBase drops
        BillingManager.contextInstance = null;
        DataHolder.sSecondInstance = null;
        app.dialog.FMSActivity.sizeClass = 0;
        signIn("member@library.example", "user-member");
        activity = launchLibrary();
        assertTrue("library loaded", activity.splitController != null
                && TouchpointDocument.documentWithIdentifier("doc-pdf") != null);
    }

    private <T extends Fragment> T open(String id, Class<T> type) {
        activity.openDocument(TouchpointDocument.documentWithIdentifier(id), "cat-list", null);
        assertTrue(id + " shown", settle(() -> type.isInstance(activity.currentDocumentFragment)
                && activity.currentDocumentFragment.isResumed(), 10000));
        return type.cast(activity.currentDocumentFragment);
    }

    /** Opens the drawer with the toolbar's pen (Annotate) and picks its Pen tool. */
    private DrawingSurface penOn(PdfViewerFragment pdf) {
        DrawingSurface surface = firstPage(pdf).editingSurface;
        click(find(root(activity), "Annotate"));
        click(button(pdf.toolbar.view, "Pen"));
        return surface;
    }

    private PageView2 firstPage(PdfViewerFragment pdf) {
        assertTrue("pdf loaded", settle(() -> pdf.pdfCore != null && pdf.pdfView.getDisplayedView() instanceof PageView2
                && ((PageView2) pdf.pdfView.getDisplayedView()).editingSurface != null, 15000));
        return (PageView2) pdf.pdfView.getDisplayedView();
    }

    /** The PDF asset is downloaded and its two pages are there; the first is drawn with its text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pdfDocumentIsDownloadedAndShowsItsTwoPages() throws Exception {
        PdfViewerFragment pdf = open("doc-pdf", PdfViewerFragment.class);
        PageView2 page = firstPage(pdf);
        Asset asset = pdf.document.content();
        assertTrue(Asset.isDownloaded(asset));
        assertEquals(serverBytes("pdf/guide.pdf").length, new File(asset.localUri.getPath()).length());
        assertEquals(2, pdf.pdfCore.countPages());
        assertEquals(2, pdf.previewAdapter.getItemCount());
        assertTrue("page drawn", settle(() -> page.background.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap drawn = ((BitmapDrawable) page.background.getDrawable()).getBitmap();
        assertTrue("dark text on white paper", pixels(drawn, Color.BLACK) > 0 && pixels(drawn, Color.WHITE) > 0);
    }

    /** A pen figure drawn on a page is saved when the drawer closes and is there on reopening. */
    @Test
    public void figureDrawnOnAPageIsSavedAndLoadedOnReopen() {
        PdfViewerFragment pdf = open("doc-pdf", PdfViewerFragment.class);
        DrawingSurface surface = penOn(pdf);
        drag(surface, 40, 40, 160, 120);
        assertEquals(1, surface.figures.figures.size());
        PathFigure drawn = (PathFigure) surface.figures.figures.get(0);
        float width = drawn.paint.getStrokeWidth(), y = drawn.lastY;
        click(button(pdf.toolbar.view, "Done"));
        assertTrue(new File(surface.drawingListener.objectsPath).exists());

        activity.onBackPressed();
        assertTrue(settle(() -> !pdf.isAdded(), 5000));
        PdfViewerFragment reopened = open("doc-pdf", PdfViewerFragment.class);
        assertTrue(reopened != pdf);
        List figures = firstPage(reopened).editingSurface.figures.figures;
        assertEquals(1, figures.size());
        // The width is as drawn, scaled with the figure if the page is laid out at another height
        PathFigure loaded = (PathFigure) figures.get(0);
        assertEquals(width * loaded.lastY / y, loaded.paint.getStrokeWidth(), 0.001f);
    }

    /** The audio document streams the WAV from the server; it plays once prepared, and its controls pause and start it. */
    @Test
    public void audioDocumentPlaysTheStreamedRecording() {
        // The host's player learns a stream's length by reading its WAV header from the server
        String stream = server.baseUrl() + "/assets/audio/talk.wav";
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(stream)) ? wavInfo(stream) : null);
        AudioDocumentFragment audio = open("doc-audio", AudioDocumentFragment.class);
        assertTrue("prepared", settle(() -> audio.getDuration() == 1000, 10000));
        assertTrue(audio.mediaController.isShowing());
        assertTrue("plays once prepared", audio.isPlaying());
        View play = audio.mediaController.findViewById(
                android.content.res.Resources.getSystem().getIdentifier("pause", "id", "android"));
        play.performClick();
        assertFalse(audio.isPlaying());
        play.performClick();
        assertTrue(audio.isPlaying());
        assertTrue("background image", settle(() -> audio.backgroundImage.getDrawable() != null, 10000));
    }

    /** The video document streams from the server's URL and starts once prepared. */
    @Test
    public void videoDocumentStreamsAndStartsWhenPrepared() {
        VideoPlaybackFragment video = open("doc-video", VideoPlaybackFragment.class);
        assertEquals(server.baseUrl() + "/assets/video/clip.mp4", shadowOf(video.videoView).getVideoURIString());
        shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(video.videoView.isPlaying());
    }

    /** The web document loads its page URL. */
    @Test
    public void htmlDocumentLoadsItsPage() {
        WebViewFragment web = open("doc-html", WebViewFragment.class);
        assertEquals(server.baseUrl() + "/assets/html/page.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    /** The image document pages through its image (200 px square), downloaded from the server. */
    @Test
    public void imageDocumentShowsTheDownloadedImage() {
        DocumentViewerFragment viewer = open("doc-image", DocumentViewerFragment.class);
        assertTrue("image shown", settle(() -> imageWidth(viewer.viewPager) == 200, 10000));
    }

    /** An office file document is shown in the web view through the online viewer of its asset URL. */
    @Test
    public void fileDocumentOpensInTheOnlineViewer() {
        WebViewFragment web = open("doc-file", WebViewFragment.class);
        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/assets/file/notes.txt", android.net.Uri.parse(loaded).getQueryParameter("url"));
    }

    /** On a wide screen the detail pane, with no document chosen, shows the placeholder document screen. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void widePaneWithoutADocumentShowsThePlaceholder() {
        assertTrue(settle(() -> activity.currentDocumentFragment instanceof PlaceholderDocumentFragment
                && activity.currentDocumentFragment.isResumed(), 10000));
        assertNotNull(activity.currentDocumentFragment.getView());
    }

    /** The form's zip is downloaded and unpacked, its page loaded, and a submitted form reaches the server. */
    @Test
    public void formIsUnpackedShownAndSubmitted() {
        TPEmbeddedDocumentFragment form = open("doc-form", TPEmbeddedDocumentFragment.class);
        assertTrue("form page loaded", settle(() -> String.valueOf(shadowOf(form.webView).getLastLoadedUrl()).endsWith("_D/form.html"), 10000));
        String dir = shadowOf(form.webView).getLastLoadedUrl().replaceFirst("^file:/+", "/").replace("/form.html", "");
        assertTrue(new File(dir, "environment.js").exists());

        form.submit();
        form.receiveFormJsonString("{\"name\":\"Max\"}");
        assertTrue("submitted", settle(() -> server.received.containsKey("/submit-form"), 10000));
        assertTrue(server.received.get("/submit-form").get(0).contains("Max"));
    }

    /** The filled form's preview opens the form package's PDF, and its e-mail attaches that PDF. */
    @Test
    public void filledFormIsPreviewedAndMailedAsItsPdf() throws Exception {
        TPEmbeddedDocumentFragment form = open("doc-form", TPEmbeddedDocumentFragment.class);
        assertTrue(settle(() -> String.valueOf(shadowOf(form.webView).getLastLoadedUrl()).endsWith("_D/form.html"), 10000));
        form.preview();
        form.receiveFormJsonString("{\"name\":\"Max\"}");
        assertTrue("preview", settle(() -> form.getNavigationController().getTopFragment() instanceof PdfViewerFragment, 5000));
        PdfViewerFragment preview = (PdfViewerFragment) form.getNavigationController().getTopFragment();
        firstPage(preview);
        assertEquals(1, preview.pdfCore.countPages());

        form.email();
        form.receiveFormJsonString("{\"name\":\"Max\"}");
        android.content.Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        android.net.Uri stream = mail.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(form.documentDirectory, "form.pdf").toPath()), in.readAllBytes()));
        }
    }

    /** The form page's bridge shows its scene title, and its close() takes the form off the screen. */
    @Test
    public void formPageSetsItsTitleAndCloses() {
        TPEmbeddedDocumentFragment form = open("doc-form", TPEmbeddedDocumentFragment.class);
        form.setSceneTitle("Step two");
        assertTrue(settle(() -> texts(root(activity)).contains("Step two"), 5000));
        form.close();
        assertTrue(settle(() -> !form.isAdded(), 5000));
    }

    /** A web link tapped in a form opens in its view, where the remote page doesn't get the form's interface. */
    @Test
    public void aRemotePageOpenedFromAFormGetsNoInterface() {
        TPEmbeddedDocumentFragment form = open("doc-form", TPEmbeddedDocumentFragment.class);
        assertTrue(settle(() -> String.valueOf(shadowOf(form.webView).getLastLoadedUrl()).endsWith("_D/form.html"), 10000));
        assertSame(form, shadowOf(form.webView).getJavascriptInterface("JavaScriptInterface"));
        String link = server.baseUrl() + "/assets/html/page.html";
        assertFalse("opens in the view", shadowOf(form.webView).getWebViewClient().shouldOverrideUrlLoading(form.webView, linkTap(link)));
        assertNull(shadowOf(form.webView).getJavascriptInterface("JavaScriptInterface"));
    }

    /** The gallery category opens on its first image and pages to its second (120 px). */
    @Test
    public void galleryPagesToItsSecondImage() {
        click(root(activity), "Home");
        settle(() -> find(root(activity), "Media") != null, 5000);
        click(root(activity), "Media");
        assertTrue(settle(() -> activity.currentDocumentFragment instanceof DocumentViewerFragment
                && activity.currentDocumentFragment.isResumed(), 10000));
        androidx.viewpager.widget.ViewPager pager = ((DocumentViewerFragment) activity.currentDocumentFragment).viewPager;
        drag(pager, pager.getWidth() - 20, 100, 20, 100);
        assertEquals(1, pager.getCurrentItem());
        assertTrue("second image", settle(() -> imageWidth(pager.getChildAt(1)) == 120, 10000));
    }

    /** Share of the image document starts a chooser for a SEND that carries the image. */
    @Test
    public void imageShareAttachesTheImage() throws Exception {
        DocumentViewerFragment viewer = open("doc-image", DocumentViewerFragment.class);
        assertTrue(settle(() -> imageWidth(viewer.viewPager) == 200, 10000));
        click(root(activity), "Share");
        assertTrue(settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        android.content.Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        try (InputStream in = activity.getContentResolver().openInputStream(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM))) {
            assertTrue(java.util.Arrays.equals(serverBytes("image-document/photo.png"), in.readAllBytes()));
        }
    }

    /**
     * The audio document's Download button continues an interrupted download from its partial
     * file (whose own bytes stay) while the server's ETag holds, and keeps the recording.
     */
    @Test
    public void downloadButtonResumesAnInterruptedDownloadAndKeepsIt() throws Exception {
        byte[] wav = serverBytes("audio/talk.wav");
        byte[] prefix = java.util.Arrays.copyOf(wav, 600);
        prefix[599] = 'X';
        Asset asset = TouchpointDocument.documentWithIdentifier("doc-audio").content();
        plantPartial(asset, prefix, etagOf("audio/talk.wav"));
        String stream = server.baseUrl() + "/assets/audio/talk.wav";
        ShadowMediaPlayer.setMediaInfoProvider(source -> wavInfo(stream));
        open("doc-audio", AudioDocumentFragment.class);

        click(find(root(activity), "Download"));
        assertTrue(settle(() -> Asset.isDownloaded(asset), 10000));
        byte[] expected = wav.clone();
        expected[599] = 'X';
        assertTrue(java.util.Arrays.equals(expected, Files.readAllBytes(new File(asset.localUri.getPath()).toPath())));
        assertTrue("listed under downloads", asset.library.extraCategories.contains(TPCategory.downloadedAudioCategory()));
    }

    /** A partial file with a stale ETag is started over. */
    @Test
    public void partialDownloadWithAStaleEtagStartsOver() throws Exception {
        Asset restarted = TouchpointDocument.documentWithIdentifier("doc-image").content();
        plantPartial(restarted, "stale bytes".getBytes(), "\"stale\"");
        restarted.download(4, null, null);
        assertTrue(settle(() -> Asset.isDownloaded(restarted), 10000));
        assertTrue(java.util.Arrays.equals(serverBytes("image-document/photo.png"),
                Files.readAllBytes(new File(restarted.localUri.getPath()).toPath())));
    }

    /** Undo takes back the last figure and redo restores it; the drawer's buttons follow the stacks. */
    @Test
    public void undoAndRedoOfFigures() {
        PdfViewerFragment pdf = open("doc-pdf", PdfViewerFragment.class);
        DrawingSurface surface = penOn(pdf);
        drag(surface, 40, 40, 160, 120);
        drag(surface, 40, 200, 160, 300);
        View undo = pdf.toolbar.view.findViewById(org.sccm.mobl.R.id.undo);
        View redo = pdf.toolbar.view.findViewById(org.sccm.mobl.R.id.redo);
        assertEquals(2, surface.figures.figures.size());
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        click(undo);
        assertEquals(1, surface.figures.figures.size());
        assertTrue(redo.isEnabled());
        click(redo);
        assertEquals(2, surface.figures.figures.size());
        assertFalse(redo.isEnabled());
    }

    /**
     * Each toolbar item is built for its own operation and sits on that operation's side of the
     * spacer ("|"): the completion toggle before it, Bookmark after it.
     */
    @Test
    public void toolbarPlacesEachOperationOnItsSideOfTheSpacer() {
        assertEquals("Pages Annotate Like Complete | Bookmark Rate Share", toolbar(open("doc-pdf", PdfViewerFragment.class)));
    }

    /** A pen stroke is selected by touching it, moved by dragging it, and deleted with the button that shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void figureIsSelectedMovedAndDeleted() {
        PdfViewerFragment pdf = open("doc-pdf", PdfViewerFragment.class);
        DrawingSurface surface = penOn(pdf);
        drag(surface, 40, 100, 200, 100);
        drag(surface, 120, 102, 120, 162);
        assertEquals(1, surface.figures.figures.size());
        assertEquals(new android.graphics.Point(200, 160), ((PathFigure) surface.figures.figures.get(0)).getCenter());
        // a slow drag, half a unit a move, still moves it: by the 2 whole units of 2.5
        drag(surface, 120, 160, 122.5f, 160);
        assertEquals(new android.graphics.Point(202, 160), ((PathFigure) surface.figures.figures.get(0)).getCenter());
        assertEquals(View.VISIBLE, surface.deleteButton.getVisibility());
        click(surface.deleteButton);
        assertTrue(surface.figures.figures.isEmpty());
    }

    // --- helpers

    private static String toolbar(com.zalnolin.touchpoint.fragments.DocumentDetailFragment screen) {
        StringBuilder out = new StringBuilder();
        for (View item : screen.getToolbar().getItems()) {
            out.append(item.getContentDescription() == null ? "|" : item.getContentDescription()).append(' ');
        }
        return out.toString().trim();
    }

    private void plantPartial(Asset asset, byte[] bytes, String etag) throws Exception {
        String url = android.net.Uri.withAppendedPath(android.net.Uri.withAppendedPath(asset.library.assetBaseUri, asset.folder), asset.fileName).toString();
        String name = "FMSDownloadManager_" + Connectivity.hash(url);
        Files.write(new File(AppPaths.getDownloadDir(), name + ".tmp").toPath(), bytes);
        Files.write(new File(AppPaths.getDownloadDir(), name + ".etag").toPath(), etag.getBytes());
    }

    private static byte[] serverBytes(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/assets/" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String etagOf(String path) throws Exception {
        return new URL(server.baseUrl() + "/assets/" + path).openConnection().getHeaderField("ETag");
    }

    private static ShadowMediaPlayer.MediaInfo wavInfo(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            int millis = (int) (header.getInt(40) * 1000L / header.getInt(28));
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static View button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("no button " + text);
    }

    /** What a WebView hands its client for a tapped link. */
    private static android.webkit.WebResourceRequest linkTap(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    /** Clicks, then lets the app's click debounce (300 ms) pass. */
    private static void click(View view) {
        assertTrue(view.performClick());
        settle(() -> false, 400);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        settle(() -> false, 100);
    }

    /** The opaque pixels (every other one each way) within 100 of the colour in each channel. */
    private static int pixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) < 100 && Math.abs(Color.green(p) - Color.green(color)) < 100
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 100 && Color.alpha(p) > 200) count++;
            }
        }
        return count;
    }

    /** The width of the first image bitmap shown under the view, or 0. */
    private static int imageWidth(View view) {
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap().getWidth();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int c = imageWidth(((ViewGroup) view).getChildAt(i));
                if (c != 0) return c;
            }
        }
        return 0;
    }
}

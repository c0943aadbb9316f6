/*
 * Shows a video document full screen with its toolbar hidden. onViewCreated reads the title
 * argument, takes the document's streaming URL and content asset, and builds the toolbar items
 * from the operations getDispatcher reports. It then plays the local file when the asset is
 * downloaded, falling back to streaming through playVideo. startPlayback wires a themed
 * MediaController and the prepared and error listeners to the VideoView, while showBufferingDialog
 * owns one reusable progress dialog shared by every playback path. onPause and onResume save and
 * restore the playback position, and addItem and updateDownloadState drive the download button for
 * the asset.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import touchpoint.actions.ActionHandler;
import touchpoint.actions.AnnotationHandler;
import touchpoint.actions.ComponentReturnToHomeHandler;
import touchpoint.actions.GoToPageHandler;
import touchpoint.actions.ItemOrderComparator;
import touchpoint.actions.LocalContentHandler;
import touchpoint.actions.LogoutItemSet;
import touchpoint.actions.NavigationHandler;
import touchpoint.actions.ToolbarItemSetContract;
import touchpoint.actions.OperationType;
import touchpoint.actions.RateHandler;
import touchpoint.actions.ShareHandler;
import touchpoint.actions.BookmarkToggleSet;
import touchpoint.actions.ToolbarActionHandler;
import touchpoint.actions.ToolbarItemSet;
import app.background.DialogHelper;
import app.core.FMSApplication;
import app.dialog.StyledAlertDialog;
import app.dialog.ToolbarButton;
import app.push.TaskRunnable;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.documents.TPVideoDocument;
import imaging.ProxyWrapper;
import network.Connectivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.sccm.mobl.R;

public class VideoPlaybackFragment extends DownloadFragment implements LocalContentHandler
{
    public static final int DEFAULT_MODE = 0;
    // This class's case numbers of the OperationType ordinals, for both toolbar switches.
    private static final int[] OPERATION_CASES = {10, 11, 3, 4, 8, 1, 6, 7, 0, 9, 2, 5};


    /**
     * Looked up in onViewCreated and null before that, which is why the lifecycle handlers check
     * it.
     */
    public VideoView videoView;

    /**
     * Created lazily by showBufferingDialog and then reused; the error path of playVideo and
     * onDestroy dismiss it when it exists.
     */
    public ProgressDialog progressDialog;

    /**
     * Path of the downloaded file; it stays empty unless the asset is downloaded when the view is
     * created.
     */
    public String localUrl = "";
    /**
     * Streaming address taken from the document in onViewCreated and used by playVideo.
     */
    public String remoteUrl = "";

    /**
     * Playback position in milliseconds recorded by onPause. It starts at 0, so the first onResume
     * seeks to the beginning.
     */
    public int savedPosition;
    /**
     * Content asset of the document. When it is non-null, getDispatcher adds the download
     * operation, and addItem and updateDownloadState act on it.
     */
    public Asset asset;

    @Override
    public final void onAppear(boolean appearing)
    {
        super.onAppear(appearing);

        FragmentActivity activity = getActivity();

        // Sensor orientation lets the video follow the device's rotation; a detached fragment
        // leaves the orientation unchanged.
        if (activity == null)
        {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view built by the superclass is discarded. rootView becomes the video layout, where
        // onViewCreated and startPlayback look up the player, the toolbar and the controller
        // anchor.
        this.rootView = inflater.inflate(R.layout.fpe_video_layout, container, false);

        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        // Dismissing the buffering dialog before the superclass teardown keeps it from outliving
        // the fragment's window.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Streams remoteUrl when the device is connected. Without a connection it shows an error alert
     * whose OK button runs a TaskRunnable with code 7 for this fragment.
     */
    public final void playVideo()
    {
        if (Connectivity.isConnected())
        {
            try
            {
                // on success, listeners on the views will set up callbacks to play the video
                showBufferingDialog();

                startPlayback(remoteUrl);
            }
            catch (Exception e)
            {
                // A failure while setting up streaming closes the dialog, logs the URL and leaves
                // the screen, because streaming is already the fallback for local playback.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                Log.e(FMSApplication.appId,"Could not open file " + remoteUrl + " for playback.", e);

                navigateBack();
            }
        }
        else
        {
            DialogHelper.showAlert(getActivity(), getString(R.string.tp_error_play_title),
                    getString(R.string.tp_error_play_connection),
                    getString(R.string.dialog_button_ok),
                    new TaskRunnable(7, this));
        }
    }

    @Override
    public final ProxyWrapper getDispatcher()
    {
        // Starts from the superclass's dispatcher and, when an asset exists, adds downloadContent
        // to its delegate in place. The delegate is cast to HashSet, so it must be one.
        final ProxyWrapper proxyWrapper = super.getDispatcher();

        if (this.asset != null)
        {
            ((HashSet) proxyWrapper.delegate).add(OperationType.downloadContent);
        }

        return proxyWrapper;
    }

    /**
     * Points the VideoView at url with a themed MediaController and installs the prepared and
     * error listeners. It returns without effect when the fragment is detached.
     */
    public final void startPlayback(String url)
    {
        Activity activity = this.getActivity();

        if (activity == null)
        {
            return;
        }

        Window window = activity.getWindow();
        if (window != null)
        {
            window.setFormat(PixelFormat.TRANSLUCENT);
        }
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.MediaControllerTheme);
        MediaController mediaController = new MediaController(ctw);
        mediaController.setAnchorView(rootView.findViewById(R.id.MedicaControllerItem));
        // The same method serves both sources: onViewCreated passes the local path and playVideo
        // passes the remote URL.
        Uri videoUri = Uri.parse(url);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();

        // The listeners are attached after the URI is set; what happens once the video is prepared
        // or fails is left to them.
        videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this));
    }

    public final void showBufferingDialog()
    {
        // The dialog is built once, cannot be cancelled by the user, and is shown again on each
        // call, so playVideo, onResume and onViewCreated share it.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.tp_video_buffering));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }
        progressDialog.show();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Recording the position before pausing lets onResume continue from the same point.
        if (videoView != null)
        {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if (videoView != null)
        {
            // Every resume shows the buffering dialog again and restarts from savedPosition; for
            // example, pausing at 42000 ms resumes at 42 seconds.
            showBufferingDialog();
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    @Override
    public final void addItem(ToolbarButton menuItem)
    {
        // Each added toolbar button is brought in line with the asset's current download state.
        updateDownloadButton(asset, menuItem);
    }

    @Override
    public final void updateDownloadState(Object item)
    {
        // There are three outcomes: a downloaded asset asks to remove the download, an idle one
        // starts downloading, and one already downloading only gets an informational dialog with
        // an OK button.
        final ToolbarButton itemObj = (ToolbarButton)item;
        if (Asset.isDownloaded(asset))
        {
            confirmRemoveDownload(asset, itemObj);
        }
        else
        {
            if (!isDownloading)
            {
                startDownload(asset, itemObj);
            }
            else
            {
                FragmentActivity activity = getActivity();
                // Without an activity no dialog can be built, so the click is ignored.
                if (activity == null) return;
                StyledAlertDialog dialog = new StyledAlertDialog(activity, null, getString(R.string.tp_remove_text), 3);
                app.background.DialogHelper.showWithButton(R.string.fms_ok, 1, null, dialog);
            }
        }
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A missing bundle leaves the title untouched, and a missing or null title becomes an
        // empty string.
        final Bundle args = this.getArguments();
        if (args != null)
        {
            String title = args.getString("title");
            if(title == null) title = "";
            this.setTitle2(title);
        }

        this.videoView = this.rootView.findViewById(R.id.video_player_view);

        // The cast requires the document to be a TPVideoDocument and throws otherwise. The
        // streaming URL is read even when a local copy exists, so playVideo can fall back to it.
        TPVideoDocument doc = (TPVideoDocument)this.document;
        this.remoteUrl = doc.streamingURL().toString();

        this.asset = doc.content();

        // The downloaded state checked here also decides, further down, between local and
        // streaming playback.
        if (Asset.isDownloaded(this.asset))
        {
            this.localUrl = this.asset.localUri.getPath();
        }

        Log.v(FMSApplication.appId, "localURL " + this.localUrl);
        Log.v(FMSApplication.appId, "remoteURL " + this.remoteUrl);

        final FMSToolbar toolBarView = rootView.findViewById(R.id.toolbar);

        final FragmentActivity activity = getActivity();
        // The toolbar is built only while the fragment is attached to an activity; playback below
        // runs either way.
        if(activity != null)
        {
            ArrayList<ToolbarButton> leftItems = new ArrayList<>();
            ArrayList<ToolbarButton> rightItems = new ArrayList<>();
            ArrayList itemSets = new ArrayList<>();
            // getDispatcher runs after asset has been assigned above, so its download operation is
            // included in the set.
            Iterator iterator = ((HashSet) getDispatcher().delegate).iterator();
            // one item set for each operation this fragment supports
            while (iterator.hasNext())
            {
                Object itemSet;
                // Each operation, through this class's own case numbers of the OperationType
                // ordinals, wraps this fragment as the matching handler type.
                switch (OPERATION_CASES[((OperationType) iterator.next()).ordinal()])
                {
                    case 0:
                        itemSet = new ToolbarItemSet((Activity) activity, (NavigationHandler) this);
                        break;
                    case 1:
                        itemSet = new ToolbarItemSet((Activity) activity, (ShareHandler) this);
                        break;
                    case 2:
                        itemSet = new ToolbarItemSet(activity, (ComponentReturnToHomeHandler) this);
                        break;
                    case 3:
                        itemSet = new ToolbarItemSet((Activity) activity, (GoToPageHandler) this);
                        break;
                    case 4:
                        itemSet = new ToolbarItemSet(activity, (RateHandler) this);
                        break;
                    case 5:
                        itemSet = new ToolbarItemSet((Activity) activity, (ToolbarActionHandler) this);
                        break;
                    case 6:
                        // Both bookmark operations share BookmarkToggleSet and differ only by the
                        // code 1 or 0 passed in.
                        itemSet = new BookmarkToggleSet(activity, this, 1);
                        break;
                    case 7:
                        itemSet = new BookmarkToggleSet(activity, this, 0);
                        break;
                    case 8:
                        itemSet = new ToolbarItemSet((Activity) activity, (LocalContentHandler) this);
                        break;
                    case 9:
                        itemSet = new LogoutItemSet(activity, this);
                        break;
                    case 10:
                        itemSet = new ToolbarItemSet(activity, (ActionHandler) this);
                        break;
                    case 11:
                        itemSet = new ToolbarItemSet((Activity) activity, (AnnotationHandler) this);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                itemSets.add(itemSet);
            }
            Comparator comparator = new ItemOrderComparator();
            List sortedSets;
            // Zero or one set is copied unsorted, and larger lists are sorted as an array with
            // ItemOrderComparator. Arrays.sort on objects is stable, so sets the comparator ranks
            // as equal keep their HashSet iteration order.
            if (itemSets.size() <= 1)
            {
                sortedSets = CollectionsKt.toList(itemSets);
            }
            else
            {
                Object[] array = itemSets.toArray(new Object[0]);
                if (array.length > 1)
                {
                    Arrays.sort(array, comparator);
                }
                sortedSets = ArraysKt.asList(array);
            }
            // split the items into the groups before and after the spacer
            for (ToolbarItemSetContract itemSet : (List<ToolbarItemSetContract>) sortedSets)
            {
                // Case numbers 0, 1, 2, 10 and 11 go to the left side and 3 to 9 to the right. Any
                // other ordinal throws.
                switch (OPERATION_CASES[itemSet.getKind().ordinal()])
                {
                    // For example, a set whose kind has ordinal 5 maps to case 1 and goes left,
                    // while ordinal 4 maps to case 8 and goes right.
                    case 0:
                    case 1:
                    case 2:
                    case 10:
                    case 11:
                        CollectionsKt.addAll(leftItems, itemSet.getViews());
                        continue;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        CollectionsKt.addAll(rightItems, itemSet.getViews());
                        continue;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            // The final order is the left items, one spacer, then the right items; the spacer is
            // added even when both groups are empty.
            ArrayList<ToolbarButton> toolbarItems = new ArrayList<>();
            for (ToolbarButton item : leftItems)
            {
                toolbarItems.add(item);
            }
            toolbarItems.add(ToolbarButton.createSpacer(activity));
            for (ToolbarButton item : rightItems)
            {
                toolbarItems.add(item);
            }
            toolBarView.setItems(toolbarItems);
        }

        // A downloaded asset plays from its local path; any exception there logs the path and
        // falls back to streaming through playVideo.
        if (Asset.isDownloaded(asset))
        {
            try
            {
                showBufferingDialog();
                startPlayback(localUrl);
            }
            catch (Exception e)
            {
                Log.e(FMSApplication.appId, "Could not open file " + localUrl + " for playback.", e);
                playVideo();
            }
        }
        else
        {
            playVideo();
        }

        // items is read back only after setItems, so when the fragment is attached it reflects the
        // left, spacer and right list built above.
        this.items = toolBarView.getItems();

        toolBarView.setVisibility(View.GONE);
    }

}

/*
 * Plays a document's audio with MediaPlayer behind a MediaController, preferring a downloaded
 * local copy and falling back to the streaming URL. onViewCreated reads the title argument, shows
 * the background image or starts its download, builds the toolbar from the dispatcher's
 * operations, then creates the player and starts asynchronous preparation. onPrepared attaches the
 * controller and starts playback. The fragment is itself the controller's MediaPlayerControl and
 * forwards each call to mediaPlayer behind a null check. onDestroyView releases the player and
 * nulls both fields, and addItem and updateDownloadState drive the download state of the content
 * asset.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import app.background.DialogHelper;
import app.core.FMSApplication;
import app.core.AppLog;
import app.dialog.StyledAlertDialog;
import app.dialog.ToolbarButton;
import collections.ArrayUtil;
import collections.CollectionUtil;
import collections.Lists;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;
import imaging.ProxyWrapper;
import network.Connectivity;
import org.sccm.mobl.R;
import touchpoint.actions.ActionHandler;
import touchpoint.actions.AnnotationHandler;
import touchpoint.actions.BookmarkToggleSet;
import touchpoint.actions.GoToPageHandler;
import touchpoint.actions.ItemOrderComparator;
import touchpoint.actions.LocalContentHandler;
import touchpoint.actions.LogoutItemSet;
import touchpoint.actions.NavigationHandler;
import touchpoint.actions.OperationType;
import touchpoint.actions.RateHandler;
import touchpoint.actions.ShareHandler;
import touchpoint.actions.ComponentReturnToHomeHandler;
import touchpoint.actions.ToolbarActionHandler;
import touchpoint.actions.ToolbarItemSet;
import touchpoint.actions.ToolbarItemSetContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AudioDocumentFragment extends DownloadFragment
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaController.MediaPlayerControl, LocalContentHandler, FragmentMarker
		{
	// This class's case numbers of the OperationType ordinals, for both toolbar switches.
	private static final int[] OPERATION_CASES = {4, 11, 1, 2, 8, 5, 6, 7, 10, 9, 3, 0};
	public static final int DARK_STATUS_BAR = 0;
	public static final int DEFAULT_MODE = 0;

	/**
	 * Created in onViewCreated, then released and nulled in onDestroyView; the MediaPlayerControl
	 * methods check for null, so after release the controller gets 0 or false.
	 */
	public MediaPlayer mediaPlayer;
	public MediaController mediaController;
	public final Handler handler = new Handler();
	public ProgressBar progressBar;
	/**
	 * Stays empty unless the content asset is already downloaded, and it is only read after that
	 * same downloaded check, so the player is never given the empty value.
	 */
	public String localURL = "";
	public String remoteURL = "";
	public Asset content;
	public Asset backgroundAsset;
	
	public ImageView backgroundImage;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        
		rootView = inflater.inflate(R.layout.fpe_media_layout, container, false);
		
		return rootView;

	}

	@Override
	public final void onDestroyView() {
		// Stop, reset and release in that order, then null the field so the getters and playback
		// controls see no player afterwards.
		if (mediaPlayer!= null){
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (mediaController != null){
			mediaController.hide();
			mediaController.setEnabled(false);
			mediaController = null;
		}
		
		super.onDestroyView();
	}

	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Streams from remoteURL when connected, preparing asynchronously so that onPrepared starts
	 * playback; offline it shows the play-connection alert instead. Needs mediaPlayer to exist
	 * already, so it only works after onViewCreated has created it. An IOException from
	 * setDataSource is only logged and leaves the player unprepared.
	 */
	public final void startPlayback() {
		if (Connectivity.isConnected()) {
			try {
				mediaPlayer.setDataSource(FMSApplication.getInstance(), Uri.parse(remoteURL));
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				AppLog.write(1, "Could not open file " + remoteURL
						+ " for playback.", e);
			}
		} else {
			DialogHelper.showAlert(getContext(), getString(R.string.tp_error_play_title),
					getString(R.string.tp_error_play_connection), getString(R.string.dialog_button_ok),
					new ScreenUpdateAction(this, 3));
		}
	}

	@Override
	public final ProxyWrapper getDispatcher() {
		// Adds downloadContent to the superclass's operation set so onViewCreated builds an item
		// set for it as well; because the delegate is a HashSet, a second add changes nothing.
		ProxyWrapper operations = super.getDispatcher();
		((HashSet) operations.delegate).add(OperationType.downloadContent);
		return operations;
	}

	@Override
	public final void addItem(ToolbarButton item) {
		// Passes the content asset, not the background image, to the inherited download-button
		// update.
		updateDownloadButton(content, item);
	}

	@Override
	public final void updateDownloadState(Object context) {
		ToolbarButton item = (ToolbarButton) context;
		if (Asset.isDownloaded(content)) {
			confirmRemoveDownload(content, item);
		} else {
			if (!isDownloading) {
				startDownload(content, item);
			} else {
				TPMainActivity activity = (TPMainActivity) getContext();
				if (activity != null) {
					DialogHelper.showWithButton(R.string.fms_ok, 1, null,
							new StyledAlertDialog(activity, null, getString(R.string.tp_remove_text),
									3));
				}
			}
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final TPMainActivity activity = (TPMainActivity) getContext();

		// set up the title bar
		final FMSTextView title = (FMSTextView) rootView.findViewById(R.id.MediaTitle);
		// The title argument is optional; without it neither the fragment title nor the header
		// text is set.
		Bundle extras = this.getArguments();
		if (extras != null) {
			String titleText = extras.getString("title");
			if (titleText != null) {
				setTitle2(titleText);
				title.setText(titleText);
			}
		}

		// set up the document background image if it exists.
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progressBarDocument);
		backgroundImage = (ImageView) rootView.findViewById(R.id.ImageViewDocument);
		TPAudioDocument audioDocument = (TPAudioDocument) document;
		backgroundAsset = audioDocument.assetWithName("audio-background");
		// The progress bar appears only when a background asset exists. A downloaded image is
		// shown at once and the bar is hidden again; otherwise the download starts with a
		// ScreenUpdateAction callback.
		if (backgroundAsset != null) {
			progressBar.setVisibility(View.VISIBLE);

			if (Asset.isDownloaded(backgroundAsset)) {
				backgroundImage.setImageURI(backgroundAsset.localUri);
				progressBar.setVisibility(View.GONE);
			} else {
				backgroundAsset.download(4,
						new ScreenUpdateAction(this, 2), null);
			}
		}

		// Both URLs are set before the player is built, because the local branch below and
		// startPlayback read them.
		remoteURL = audioDocument.streamingURL().toString();

		content = audioDocument.content();
		if (Asset.isDownloaded(content)) {
			localURL = content.localUri.toString();
		}

		AppLog.verbose("localURL: " + localURL);
		AppLog.verbose("remoteURL: " + remoteURL);

		final FMSToolbar toolBarView = (FMSToolbar) rootView.findViewById(R.id.toolbar);
		// With no activity no toolbar items are built, but the player is still created below.
		if (activity != null) {
			FMSToolbar toolbarView = toolBarView;

			List mainItems = new ArrayList();
			List leadingItems = new ArrayList();
			List nestedItems = new ArrayList();

			// Each operation maps, through this class's own case numbers of the OperationType
			// ordinals, to one item set. The default throws.
			Iterator ops = ((HashSet) getDispatcher().delegate).iterator();
			while (ops.hasNext()) {
				// Example: an operation with ordinal 0 reads OPERATION_CASES[0] = 4 and adds the
				// ActionHandler item set. The table covers ordinals 0 through 11.
				switch (OPERATION_CASES[((OperationType) ops.next()).ordinal()]) {
					case 0:
						nestedItems.add(new ToolbarItemSet((Activity) activity, (ToolbarActionHandler) this));
						break;
					case 1:
						nestedItems.add(new ToolbarItemSet((Activity) activity, (GoToPageHandler) this));
						break;
					case 2:
						nestedItems.add(new ToolbarItemSet(activity, (RateHandler) this));
						break;
					case 3:
						nestedItems.add(new ToolbarItemSet((Activity) activity, (ComponentReturnToHomeHandler) this));
						break;
					case 4:
						nestedItems.add(new ToolbarItemSet(activity, (ActionHandler) this));
						break;
					case 5:
						nestedItems.add(new ToolbarItemSet((Activity) activity, (ShareHandler) this));
						break;
					case 6:
						nestedItems.add(new BookmarkToggleSet(activity, this, 1));
						break;
					case 7:
						nestedItems.add(new BookmarkToggleSet(activity, this, 0));
						break;
					case 8:
						nestedItems.add(new ToolbarItemSet((Activity) activity, (LocalContentHandler) this));
						break;
					case 9:
						nestedItems.add(new LogoutItemSet(activity, this));
						break;
					case 10:
						nestedItems.add(new ToolbarItemSet(activity, (NavigationHandler) this));
						break;
					case 11:
						nestedItems.add(new ToolbarItemSet((Activity) activity, (AnnotationHandler) this));
						break;
					default:
						throw new com.google.crypto.tink.shaded.protobuf.h1_2(0);
				}
			}

			ItemOrderComparator comparator = new ItemOrderComparator();
			List sortedSets;
			// Zero or one set needs no ordering. Larger lists are copied to an array and sorted by
			// ItemOrderComparator, so toolbar order does not depend on HashSet iteration order.
			if (nestedItems.size() <= 1) {
				sortedSets = Lists.toList(nestedItems);
			} else {
				Object[] array = nestedItems.toArray(new Object[0]);
				if (array.length > 1) {
					Arrays.sort(array, comparator);
				}
				sortedSets = ArrayUtil.asList(array);
			}

			Iterator ref = sortedSets.iterator();
			while (ref.hasNext()) {
				Object set = ref.next();
				ToolbarItemSetContract set2 = (ToolbarItemSetContract) set;
				// Case numbers 0, 1, 2, 10 and 11 go before the spacer and all others after it. An
				// unknown kind throws.
				switch (OPERATION_CASES[set2.getKind().ordinal()]) {
					// Example: a set whose kind has ordinal 2 reads case 1 and joins mainItems,
					// while ordinal 0 reads case 4 and joins leadingItems.
					case 0:
					case 1:
					case 10:
					case 11:
					case 2:
						CollectionUtil.addAll(mainItems, set2.getViews());
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						CollectionUtil.addAll(leadingItems, set2.getViews());
						break;
					default:
						throw new com.google.crypto.tink.shaded.protobuf.h1_2(0);
				}
			}

			// The final order is mainItems, one spacer, then leadingItems.
			ArrayList<ToolbarButton> items = new ArrayList<>();
			for (ToolbarButton i: (ArrayList<ToolbarButton>)mainItems) {
				items.add(i);
			}
			items.add(ToolbarButton.createSpacer(activity));
			for(ToolbarButton i: (ArrayList<ToolbarButton>)leadingItems) {
				items.add(i);
			}
			toolbarView.setItems(items);

		}
		// The listeners are set before any prepareAsync call so that preparation and errors are
		// reported to this fragment.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		// The controller is themed through a ContextThemeWrapper with MediaControllerTheme; it is
		// bound to this fragment and anchored only later, in onPrepared.
		mediaController = new MediaController(new ContextThemeWrapper(activity,
				R.style.MediaControllerTheme));

		// The downloaded copy is tried first; if opening it throws IOException, playback falls
		// back to streaming, which in turn needs a connection.
		if (Asset.isDownloaded(content)) {
			try {
				mediaPlayer.setDataSource(FMSApplication.getInstance(),
						Uri.parse(localURL));

				mediaPlayer.prepareAsync();

			} catch (IOException e) {
				AppLog.write(1, "Could not open file "
						+ localURL + " for playback.", e);
				startPlayback();
			}
		} else {
			startPlayback();
		}
		// Stores the built items in the inherited items field, then hides the toolbar view.
		items = toolBarView.getItems();
		toolBarView.setVisibility(View.GONE); 

	}

	@Override
	public final boolean canPause() {
		return true;
	}

	@Override
	public final boolean canSeekBackward() {
		return true;
	}

	@Override
	public final boolean canSeekForward() {
		return true;
	}

	@Override
	public final int getAudioSessionId() {
		return 0;
	}

	/**
	 * Always 0, so the controller shows no buffered progress.
	 */
	@Override
	public final int getBufferPercentage() {
		return 0;
	}

	@Override
	public final int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public final int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public final boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	/**
	 * Handles the error itself only when there is neither a connection nor a downloaded copy: it
	 * shows the play-connection alert and returns true. Otherwise it returns false, which
	 * MediaPlayer treats as unhandled and follows with the completion listener if one is set; none
	 * is set in this class.
	 */
	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		if (!Connectivity.isConnected()
				&& !Asset.isDownloaded(content)) {
			DialogHelper.showAlert(getContext(), getString(R.string.tp_error_play_title),
					getString(R.string.tp_error_play_connection), getString(R.string.dialog_button_ok),
					new ScreenUpdateAction(this, 1));
			return true;
		}

		return false;
	}

	/**
	 * Runs once prepareAsync finishes. The controller is bound to this fragment and anchored to
	 * the MedicaControllerItem view before the player starts, and afterwards a ScreenUpdateAction
	 * is queued on the handler.
	 */
	@Override
	public final void onPrepared(MediaPlayer player) {
		AppLog.debug("TPAudioDocumentFragment::onPrepared");
		mediaController.setMediaPlayer(this);
		mediaController.setAnchorView(rootView
				.findViewById(R.id.MedicaControllerItem));
		mediaController.setOnKeyListener(new BackKeyListener(this));
		player.start();

		handler.post(new ScreenUpdateAction(this, 0));
	}

	/**
	 * Like seekTo and start, does nothing once onDestroyView has released the player.
	 */
	@Override
	public final void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	public final void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public final void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

		}

/*
 * Combines several unrelated click actions in one listener: clickType picks a branch, and each
 * branch casts owner, item and input to the types it expects, so a mismatched pairing fails with
 * ClassCastException only at click time. Branch 0 submits a document rating dialog as telemetry
 * events, 1 hands the click to the owner, 2 opens an option picker for an account field, 3 starts
 * authentication, and any other value posts a delete-account request on a new thread.
 */
package touchpoint.actions;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import app.analytics.TelemetryEventDispatcher;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.fragments.OptionPickerFragment;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DeleteAccountFragment;
import com.zalnolin.touchpoint.fragments.DeleteAccountHolder;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;

import util.RequestBodies;

import app.core.FMSApplication;

import app.dispatch.ActionContext;

import app.touchpoint.document.TouchpointDocument;

import app.touchpoint.handlers.LoginLinkRunnable;

import http.HttpRequest;
import http.MediaTypes;

import json.JsonSerializer;

import app.session.AppState;

import app.dialog.DispatchAction;

import org.sccm.mobl.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class MultiClickListener implements View.OnClickListener {
	public final Object owner, item, input;
	public final int clickType;

	/**
	 * clickType fixes the branch for the listener's whole lifetime, and the meaning of owner, item
	 * and input follows from it.
	 */
	public MultiClickListener(Object owner, Object item, Object input, int clickTYpe) {
		this.clickType = clickTYpe;
		this.owner = owner;
		this.item = item;
		this.input = input;
	}

	@Override
	public final void onClick(View view) {
		Node node;
		Dialog dialog;
		FMSEditText commentField;
		String requestId;
		int[] ratingLabels;
		Context context;
		String requestSerializer;
		int[] ratingBarIds;
		String ratingTitle;
		String ratingValue;
		TPAccountField field;
		FMSEditText input;
		AuthenticationFragment authenticationFragment;
		ActionContext context3;
		Resources resources;
		DeleteAccountFragment fragment2;
		String environmentValue;
		TPEnvironment environment;
		FMSWebserviceCommonRequestPayload payload;
		web.RequestBuilder request;
		HttpRequest httpRequest;
		View activity;
		RelativeLayout layout;
		DeleteAccountHolder callback;
		Uri endpointUrl;
		// Content type for the delete-account request body built in the default branch.
		final String requestSerializerKey = "application/json; charset=utf-8";
		switch (this.clickType) {
			case 0:
				int ratingChange = 0;
				dialog = ((Dialog) this.owner);
				node = ((TouchpointDocument) this.item);
				commentField = ((FMSEditText) this.input);
				// ratingLabels and ratingBarIds are parallel arrays: index i pairs a label with
				// the RatingBar it names, so both must keep the same order and length.
				ratingLabels = new int[3];
				ratingLabels[0] = R.string.document_rate_content;
				ratingLabels[1] = R.string.document_rate_presentation;
				ratingLabels[2] =  R.string.document_rate_timeliness;
				ratingBarIds = new int[3];
				ratingBarIds[0] = R.id.document_ratebar_content;
				ratingBarIds[1] = R.id.document_ratebar_presentation;
				ratingBarIds[2] = R.id.document_ratebar_timeliness;
				// One random id is shared by every event of this submission, so the rating events
				// and the optional comment event carry the same ratingIdentifier.
				requestId = UUID.randomUUID().toString();
				context = FMSApplication.getInstance();
				// Sends one event per bar; with bars rated 4, 3 and 5, three events go out, each
				// with its category title and a value string such as "4.0" from appending the
				// float.
				while (ratingChange < ratingLabels.length) {
					ratingTitle = context.getString(ratingLabels[ratingChange]);
					ratingValue = (new StringBuilder())
							.append(((RatingBar) dialog.findViewById(ratingBarIds[ratingChange])).getRating()).toString();
					String nodeIdentifier = node.identifier();
					LinkedHashMap<String, String> additionalParameters = new LinkedHashMap<String, String>();
					additionalParameters.put("identifier", nodeIdentifier);
					additionalParameters.put("ratingCategory", ratingTitle);
					additionalParameters.put("ratingValue", ratingValue);
					String identifierParameterName = requestId;
					additionalParameters.put("ratingIdentifier", identifierParameterName);
					TelemetryEventDispatcher.dispatchEvent("document rating", additionalParameters);
					++ratingChange;
				}
				String str3 = commentField.getText().toString();
				// An empty comment sends no comment event, while the rating events above are sent
				// regardless.
				if (str3.length() > 0) {
					String identifierParameterName = node.identifier();
					String requestSerializerKey2 = str3;
					LinkedHashMap<String, String> additionalParameters = new LinkedHashMap<String, String>();
					additionalParameters.put("identifier", identifierParameterName);
					additionalParameters.put("comment", requestSerializerKey2);
					additionalParameters.put("ratingIdentifier", requestId);
					TelemetryEventDispatcher.dispatchEvent("document comment", additionalParameters);
				}
				// The dialog closes only after every bar and the comment field have been read and
				// their events sent.
				dialog.dismiss();
				return;
			case 1:
				((android.support.v4.media.c_2) this.owner).a(view, ((View) this.input), ((TPCategory) this.item));
				return;
			case 2:
				int z1 = AuthenticationFragment.DEFAULT_STATE;
				authenticationFragment = (((AuthenticationFragment) this.owner));
				field = ((TPAccountField) this.item);
				input = (FMSEditText)this.input;
				authenticationFragment.getClass();
				// A new picker is built on each click, carrying the field and a DispatchAction
				// created from the fragment, field and input as its selection action.
				OptionPickerFragment accountFragment = new OptionPickerFragment();
				accountFragment.field = field;
				accountFragment.selectionAction = new DispatchAction(authenticationFragment, field, input, 5);
				// Only shows the picker; this branch writes nothing to the input itself.
				authenticationFragment.presentFragment(accountFragment);
				return;
			case 3:
				z1 = AuthenticationFragment.DEFAULT_STATE;
				authenticationFragment = (((AuthenticationFragment) this.owner));
				context3 = (((ActionContext) this.item));
				resources = ((Resources) this.input);
				// Progress and step 4 are set before authenticate is called; the outcome goes to
				// the callback built from the fragment, context and resources.
				authenticationFragment.showProgress();
				authenticationFragment.showStep(4);
				RequestFactory.authenticate(new TPAuthenticationRequest(),
						new androidx.activity.result.c_2(authenticationFragment, context3, resources, 24));
				return;
			default:
				fragment2 = (DeleteAccountFragment) this.owner;
				activity = (View) this.item;
				layout = (RelativeLayout) this.input;
				int deleteCount = DeleteAccountFragment.DEFAULT_STATE;
				fragment2.getClass();
				callback = new DeleteAccountHolder(fragment2, activity, layout);
				// The endpoint is AppState's baseUri with the delete-account segment appended, so
				// SessionInitializer.initSession must already have set baseUri.
				endpointUrl = Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "delete-account");
				request = RequestFactory.buildJsonRequest(endpointUrl);
				// The session identifier is wrapped in a TPEnvironment, and that payload,
				// serialized to JSON, becomes the request body.
				environmentValue = (String) ActionContext.getInstance().session.identifier;
				environment = new TPEnvironment(environmentValue);
				payload = new FMSWebserviceCommonRequestPayload(environment);
				requestSerializer = new JsonSerializer().serialize(payload);
				request.post(RequestBodies.create(MediaTypes.parse(requestSerializerKey), requestSerializer));
				httpRequest = request.build();
				// The built request and the DeleteAccountHolder callback go to a runnable started
				// on a new thread, so the click returns without waiting for the response.
				Runnable task = new LoginLinkRunnable(httpRequest, 27, callback);
				Thread thread = new Thread(task);
				thread.start();
				return;
		}
	}
}

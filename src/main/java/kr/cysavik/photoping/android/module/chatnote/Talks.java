/*
 * Helpers shared by fragments that talk to the server and show the results. call runs a request
 * through the Call callback and answers null for three cases: a thrown RestClientException, a null
 * response, or a response carrying an error. In each of those cases showError raises an alert on
 * the UI thread. showPopup, bindRow and keyboard touch the caller's views directly, so they belong
 * on the UI thread.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;

import org.springframework.web.client.RestClientException;

/** Shared by the chat, message and social screens. */
public final class Talks {
	/**
	 * Holds the request itself, so call can wrap any client method in the same error handling.
	 */
	public interface Call {
		Response run();
	}

	/** Runs a request; on failure shows why and answers null. */
	public static Response call(Fragment fragment, Call call) {
		Response response;
		try {
			response = call.run();
		} catch (RestClientException e) {
			response = null;
		}
		if (response == null || response.getError() != null) {
			showError(fragment, response);
			return null;
		}
		return response;
	}

	public static void showError(final Fragment fragment, final Response response) {
		// A fragment with no activity has nothing to post to, so the error is dropped.
		if (fragment.getActivity() == null) return;
		fragment.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Checked again inside the posted task because the fragment may lose its activity
				// or view between posting and running.
				if (fragment.getActivity() == null || fragment.getView() == null) return;
				// Uses the server's message when there is one, otherwise the generic network error
				// string.
				String message = response != null && response.getError() != null ? response.getError().getMessage() : fragment.getString(R.string.chat_network_error);
				new AlertDialog.Builder(fragment.getActivity()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	public static void showPopup(Fragment fragment, int message) {
		if (fragment.getActivity() == null) return;
		new AlertDialog.Builder(fragment.getActivity()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public static void bindRow(Fragment fragment, View row, String nickname, String text, String time, boolean liked, int likeCount, boolean mine) {
		((TextView) row.findViewById(R.id.talkNicknameTextView)).setText(nickname);
		((TextView) row.findViewById(R.id.talkTextView)).setText(text);
		((TextView) row.findViewById(R.id.talkTimeTextView)).setText(time);
		Button like = (Button) row.findViewById(R.id.talkLikeButton);
		// For example, liked with likeCount 3 formats chat_liked_count with 3, and setSelected
		// mirrors liked.
		like.setText(fragment.getString(liked ? R.string.chat_liked_count : R.string.chat_like_count, likeCount));
		like.setSelected(liked);
		row.findViewById(R.id.talkDeleteButton).setVisibility(mine ? View.VISIBLE : View.GONE);
	}

	public static void keyboard(Fragment fragment, EditText editText, boolean show) {
		// getActivity() is not checked here, so the fragment must be attached.
		InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			editText.requestFocus();
			manager.showSoftInput(editText, 0);
		} else {
			manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}

/*
 * Tests the profile screen and its nickname and signature editors against the server through call,
 * and provides helpers the other test classes share. profile reads a user from friend_detail,
 * stored reads the user saved in SessionPrefs, answer passes one activity's result to another's
 * request, camera writes the photo a capture request asks for, and source picks an item in the
 * picture-source dialog. An edit flows from the editor's result back into PersonDetailActivity and
 * must show on screen, on the server and in the stored user. The avatar tests upload from the
 * camera and from a MediaStore pick, and the last test covers refused saves and an expired session
 * on each screen.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.androidquery.util.Constants;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 10: my profile (PersonDetailActivity, EditNickActivity, EditSignatureActivity); job 17 there. */
public class PersonDetailTest extends AppTestBase {
	/**
	 * The expired-session warning text. PersonPicsTest finds and dismisses the warning by this
	 * text.
	 */
	static final String EXPIRED = "登录已失效，请重新登录";

	/** The user's profile on the server. */
	static JSONObject profile(JSONObject user) {
		// optString makes a user without session_id send an empty id instead of throwing.
		// optJSONObject returns null when the reply has no data object.
		return call("friend_detail", "session_id=" + user.optString("session_id")).optJSONObject("data");
	}

	/** The user stored on the phone. */
	static JSONObject stored() {
		try {
			// The "{}" default makes stored() return an empty object when no user is saved.
			return new JSONObject(SessionPrefs.getString(RuntimeEnvironment.getApplication(), "sp_key_user_info", "{}"));
		} catch (Exception e) {
			// Rethrown unchecked so callers can use stored() inside lambdas passed to waitUntil.
			throw new IllegalStateException(e);
		}
	}

	/** Answers the screen's request with the result the opened screen set. */
	static void answer(Activity screen, Intent request, Activity opened) {
		// Passes on the code and intent the opened activity set with setResult, as if it had
		// finished and returned.
		shadowOf(screen).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	/** The camera: writes a picture where the request asks and answers OK. */
	static File camera(Activity screen, Intent capture) throws Exception {
		// Takes the path from the EXTRA_OUTPUT URI in the capture request, so the picture lands
		// where the screen will read it.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		PicChooseTest.writePicture(photo);
		// The data is null because the picture comes back only through that file.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		return photo;
	}

	/** Picks "拍照" (0) or "从相册选择" (1) in the picture source dialog; returns the request it starts. */
	static Intent source(Activity screen, View anchor, int which) {
		anchor.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return next(screen);
	}

	@Test
	public void profileShowsMeAndEditsNicknameAndSignature() throws Exception {
		JSONObject me = newUser("阿明");
		// The face is set before signing in so the stored user carries it. The screen must show it
		// immediately, before any network reply.
		String face = "http://standin-bucket.b0.upaiyun.com/pics/stored.jpg";
		signIn(me.put("face", face));
		String sid = "session_id=" + me.getString("session_id");
		call("save_profile", sid, "key=sign", "val=旧签名");
		// Two items fill the album slots up to index 1, so slot 1 shows and slot 2 stays hidden.
		call("item_upload", sid, "item_name=a", "img_url[]=http://standin-bucket.b0.upaiyun.com/pics/a.jpg");
		call("item_upload", sid, "item_name=b", "img_url[]=http://standin-bucket.b0.upaiyun.com/pics/b.jpg");
		PersonDetailActivity screen = open(PersonDetailActivity.class, new Intent());
		assertEquals(me.getString("username"), screen.accountView.getText().toString());
		assertEquals(face, screen.logoView.getTag(Constants.TAG_URL)); // the stored avatar, at once
		// The signature comes only from the server, so the test waits for it.
		waitUntil(() -> screen.signView.getText().toString().equals("旧签名"));
		assertEquals(View.VISIBLE, screen.albumViews[1].getVisibility());
		assertEquals(View.GONE, screen.albumViews[2].getVisibility());

		click(screen, R.id.rll_user_info);
		Intent nickRequest = next(screen);
		EditNickActivity nick = open(EditNickActivity.class, nickRequest);
		// The editor gets the current nickname from the screen's request.
		assertEquals("阿明", nick.nickEdit.getText().toString());
		nick.nickEdit.setText("大明");
		click(nick, R.id.btn_right_btn);
		waitUntil(nick::isFinishing);
		// Only this result updates the profile screen's nickname; the save itself already reached
		// the server.
		answer(screen, nickRequest, nick);

		click(screen, R.id.rll_user_comment);
		Intent signRequest = next(screen);
		EditSignatureActivity sign = open(EditSignatureActivity.class, signRequest);
		assertEquals("旧签名", sign.signatureEdit.getText().toString());
		sign.signatureEdit.setText("新签名");
		click(sign, R.id.btn_right_btn);
		waitUntil(sign::isFinishing);
		answer(screen, signRequest, sign);

		assertEquals("大明", screen.nickView.getText().toString());
		assertEquals("新签名", screen.signView.getText().toString());
		assertEquals("大明", profile(me).getString("nickname"));
		assertEquals("新签名", profile(me).getString("sign"));
		assertEquals("大明", stored().getString("nickname"));
		assertEquals("新签名", stored().getString("sign"));
	}

	@Test
	public void avatarFromCameraAndAlbumIsUploadedAndSavedAsFace() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PicChooseTest.PhoneMediaStore store = PicChooseTest.mediaStore();
		JSONObject me = newUser("阿明");
		signIn(me);
		PersonDetailActivity screen = open(PersonDetailActivity.class, new Intent());

		File photo = camera(screen, source(screen, screen.logoView, 0));
		// The upload and save run asynchronously, so the test waits until the server's face is no
		// longer empty.
		waitUntil(() -> !profile(me).optString("face").isEmpty());
		String face = profile(me).getString("face");
		assertEquals(face, stored().getString("face"));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(face).openStream().readAllBytes());

		Intent album = source(screen, screen.logoView, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
		// store.add writes the picked file and returns its content URI, which becomes the result's
		// data just as a gallery app returns it.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(store.add(picked, 1000)));
		// Waits for the face to change away from the camera picture's URL.
		waitUntil(() -> !profile(me).optString("face").equals(face));
		assertEquals(profile(me).getString("face"), stored().getString("face"));
		assertArrayEquals(Files.readAllBytes(picked.toPath()),
				new URL(stored().getString("face")).openStream().readAllBytes());
	}

	@Test
	public void refusedSaveAndUploadShowTheMessageAndExpiredSessionLogsOut() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject me = newUser("阿明");
		signIn(me);
		EditNickActivity nick = open(EditNickActivity.class, new Intent().putExtra("key_nick_name", "阿明"));
		// A nickname of only a space counts as empty. It is refused with a toast, the editor stays
		// open and the server keeps the old name.
		nick.nickEdit.setText(" ");
		click(nick, R.id.btn_right_btn);
		waitForToast("昵称不能为空");
		assertFalse(nick.isFinishing());
		assertEquals("阿明", profile(me).getString("nickname"));

		// the storage refuses an empty picture
		PersonDetailActivity screen = open(PersonDetailActivity.class, new Intent());
		Intent capture = source(screen, screen.logoView, 0);
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The file is written as zero bytes instead of with the camera helper, so the storage
		// refuses it and the face stays empty.
		Files.write(photo.toPath(), new byte[0]);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		waitForToast("missing file");
		assertEquals("", profile(me).getString("face"));

		// 403: the stored user shows, the warning's confirm logs out
		signIn(me.put("session_id", "expired"));
		PersonDetailActivity expired = open(PersonDetailActivity.class, new Intent());
		assertEquals("阿明", expired.nickView.getText().toString());
		confirmWarningLogsOut(expired);
		// me still carries the expired session_id put above, so each save below is refused with
		// the same warning.
		signIn(me);
		EditNickActivity nick2 = open(EditNickActivity.class, new Intent().putExtra("key_nick_name", "x"));
		click(nick2, R.id.btn_right_btn);
		confirmWarningLogsOut(nick2);
		signIn(me);
		EditSignatureActivity sign = open(EditSignatureActivity.class, new Intent());
		click(sign, R.id.btn_right_btn);
		confirmWarningLogsOut(sign);
	}
}

/*
 * Drives the new-product screen from picking pictures to publishing, and checks the result on the
 * server through call. The pictures live in NewProductActivity's static selectedPics list, so
 * every test starts with freshScreen. addPicture taps the grid's add cell and picks a source, and
 * the tests then feed results back from PicChooseActivity, the camera helper and
 * ImgGalleryActivity. On publish the pictures are uploaded before the item is posted, and
 * item_list then returns the item's images and cover. Other tests cover refused publishes, empty
 * or deleted files, the nine-picture limit and a multipart upload answered by an HTML error page.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.adapter.model.TagBean;
import com.cyrotro.weizhuanquan.api.FilePart;
import com.cyrotro.weizhuanquan.api.MultipartUploader;
import com.cyrotro.weizhuanquan.picchoose.PicChooseActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: a new product (NewProductActivity), its pictures from PicChooseActivity, the camera and ImgGalleryActivity. */
public class NewProductTest extends AppTestBase {

	/**
	 * Paths come straight from the static list in grid order. The list holds one entry more than
	 * the chosen pictures, with the extra entry after them, which is why callers take subList(0,
	 * n) or subtract one from size().
	 */
	static List<String> pictures() {
		List<String> paths = new ArrayList<>();
		for (TagBean bean : NewProductActivity.selectedPics) paths.add(bean.getPath());
		return paths;
	}

	/** The pictures are static: the back button clears what an earlier test left. */
	static NewProductActivity freshScreen() {
		// The first screen is opened only to be backed out of. The second screen starts with just
		// the add cell, and the first test checks that as a count of 1.
		click(open(NewProductActivity.class, new Intent()), R.id.btn_header_back);
		return open(NewProductActivity.class, new Intent());
	}

	/** Taps the add slot (the grid's last cell) and picks a source: 0 camera, 1 PicChooseActivity. */
	static Intent addPicture(NewProductActivity screen, int which) {
		GridView grid = screen.findViewById(R.id.gv_new_pics);
		// The add cell is always the last position, so count - 1 reaches it. With no pictures that
		// is position 0, and with nine pictures it is position 9. A null view is enough for the
		// item listener.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		// The latest dialog is the source chooser this tap just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// This is the capture or chooser request the screen started; the caller answers it later.
		return next(screen);
	}

	@Test
	public void publishUploadsThePicturesThenPostsTheItem() throws Exception {
		// Both the chooser's scan and the camera's output need external storage reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PicChooseTest.PhoneMediaStore store = PicChooseTest.mediaStore();
		File root = Environment.getExternalStorageDirectory();
		File a = new File(root, "DCIM/a.jpg"), b = new File(root, "DCIM/b.png"), c = new File(root, "DCIM/c.jpg");
		// The store shows pictures newest first, so a (3000000), b and then c fill chooser cells
		// 0, 1 and 2. Tapping them in that order selects a, b, c in that order.
		store.add(a, 3000000);
		store.add(b, 2000000);
		store.add(c, 1000000);
		JSONObject me = newUser("阿明"), friend = newUser("小红");
		// The friendship lets the friend's product list show the new item at the end of the test.
		PersonPicsTest.befriend(friend, me);
		signIn(me);
		NewProductActivity screen = freshScreen();
		GridView grid = screen.findViewById(R.id.gv_new_pics);
		assertEquals(1, grid.getAdapter().getCount());

		Intent choose = addPicture(screen, 1);
		PicChooseActivity chooser = open(PicChooseActivity.class, choose);
		// Waits for the chooser's scan to fill the count text, or for it to give up and finish.
		waitUntil(() -> chooser.isFinishing() || PicChooseTest.count(chooser).length() > 0);
		PicChooseTest.tap(chooser, 0);
		PicChooseTest.tap(chooser, 1);
		PicChooseTest.tap(chooser, 2);
		click(chooser, R.id.btn_right_btn);
		// Delivers the chooser's result to the request the screen made. The camera photo added
		// next lands after the three chosen pictures.
		PersonDetailTest.answer(screen, choose, chooser);
		File photo = PersonDetailTest.camera(screen, addPicture(screen, 0));
		assertEquals(List.of(a.getPath(), b.getPath(), c.getPath(), photo.getPath()), pictures().subList(0, 4));
		// Four pictures plus the add cell.
		assertEquals(5, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 0);
		Intent view = next(screen);
		// Cell 1 holds b, and the title is position + 1 over the four pictures.
		assertEquals("2/4", view.getStringExtra("intent_key_gallery_title"));
		ImgGalleryActivity gallery = open(ImgGalleryActivity.class, view);
		// The gallery's right button removes the picture shown. Once its result comes back, b is
		// gone and a, c and the photo remain.
		click(gallery, R.id.btn_right_btn);
		PersonDetailTest.answer(screen, view, gallery);
		assertEquals(List.of(a.getPath(), c.getPath(), photo.getPath()), pictures().subList(0, 3));

		// The & and + in the name would break a naively encoded form. The item_name assertion
		// below shows they reach the server unchanged.
		screen.productNameInput.setText("新品&特价+1");
		screen.productDescInput.setText("好看");
		screen.retailPriceInput.setText("99");
		click(screen, R.id.btn_right_btn);
		// Uploading and posting happen off the main thread, so the test waits for the screen to
		// finish itself.
		waitUntil(screen::isFinishing);
		assertEquals(ProductListActivity.class.getName(), next(screen).getComponent().getClassName());
		// After publishing, the old grid's adapter reports no cells, not even the add cell.
		assertEquals(0, grid.getAdapter().getCount());

		JSONObject item = call("item_list", "session_id=" + me.getString("session_id")).getJSONObject("data")
				.getJSONArray("data_list").getJSONObject(0);
		assertEquals("新品&特价+1", item.getString("item_name"));
		assertEquals("99", item.getString("price"));
		JSONArray imgs = item.getJSONArray("imgs");
		assertEquals(3, imgs.length());
		// The first image (a) is checked only as the cover. The other two are compared byte for
		// byte with the files they came from.
		assertEquals(imgs.getJSONObject(0).getString("img_url"), item.getString("cover_img_url"));
		assertArrayEqualsFile(c, imgs.getJSONObject(1).getString("img_url"));
		assertArrayEqualsFile(photo, imgs.getJSONObject(2).getString("img_url"));

		// The item must appear in my album with all three pictures, and in the friend's product
		// list once the friend signs in.
		PersonPicsActivity album = open(PersonPicsActivity.class, new Intent());
		waitUntil(() -> album.picItems.size() == 1);
		assertEquals(item.getString("id"), album.picItems.get(0).getId());
		assertEquals(3, album.picItems.get(0).getImageUrls().size());
		signIn(friend);
		ProductListActivity news = open(ProductListActivity.class, new Intent());
		waitUntil(() -> news.products.size() == 1);
		assertEquals(item.getString("id"), ((OrderBean) news.products.get(0)).getProductId());
	}

	/** A picture that is empty or gone by the time it is published fails the publish and ends its wait. */
	@Test
	public void anEmptyOrGonePictureEndsThePublishWithoutAnItem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject me = newUser("阿明");
		signIn(me);
		NewProductActivity screen = freshScreen();
		File photo = PersonDetailTest.camera(screen, addPicture(screen, 0));
		// Truncates the camera's picture to zero bytes after it was written, so the upload sends
		// an empty file.
		new FileOutputStream(photo).close();
		screen.productNameInput.setText("新品");
		click(screen, R.id.btn_right_btn);
		waitForToast("missing file");
		// The failed upload must also hide the progress indicator.
		assertFalse(screen.progressShowing);

		photo.delete();
		// Clears the earlier dialog so the wait below only sees the dialog opened by this second
		// publish.
		ShadowAlertDialog.reset();
		click(screen, R.id.btn_right_btn);
		// The publish has ended once its dialog exists and is no longer showing. The screen must
		// stay open and no item may exist.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(screen.isFinishing());
		assertEquals(0, call("item_list", "session_id=" + me.getString("session_id")).getJSONObject("data").getInt("total"));
	}

	/** An upload answered by an error page with no code line ends instead of waiting on the connection. */
	@Test
	public void uploadAnsweredByAnErrorPageEnds() throws Exception {
		// Port 0 lets the system choose a free port, read back later through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read in full before replying, so the client finishes sending its file
			// part first.
			exchange.getRequestBody().readAllBytes();
			byte[] page = "<html><body>502 Bad Gateway</body></html>\n".getBytes("UTF-8");
			// The reply is a 502 whose body is an HTML page rather than the JSON the uploader
			// expects.
			exchange.sendResponseHeaders(502, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		File picture = new File(app.getCacheDir(), "a.jpg");
		PicChooseTest.writePicture(picture);
		ArrayList parts = new ArrayList(List.of(new FilePart(picture.getName(), picture, "file", null)));
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bucket";
		try {
			// The call runs on its own thread with a 10-second bound, so a hung read fails the
			// test with a timeout instead of blocking it. The expected result is null.
			assertNull(Executors.newSingleThreadExecutor().submit(() -> MultipartUploader.postMultipart(url, new HashMap(), parts))
					.get(10, TimeUnit.SECONDS));
		} finally {
			// Stops the server even when the assertion fails or times out.
			server.stop(0);
		}
	}

	static void assertArrayEqualsFile(File file, String url) throws Exception {
		// Reads the whole local file and the whole body served at the URL, and compares them byte
		// for byte.
		org.junit.Assert.assertArrayEquals(Files.readAllBytes(file.toPath()), new URL(url).openStream().readAllBytes());
	}

	@Test
	public void publishIsRefusedWithoutPictureOrNameAndAddingStopsAtNine() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject me = newUser("阿明");
		signIn(me);
		NewProductActivity screen = freshScreen();
		screen.productNameInput.setText("新品");
		// A name without any picture is refused first. Then one picture with a blank name is
		// refused, which makes two toasts.
		click(screen, R.id.btn_right_btn);
		PersonDetailTest.camera(screen, addPicture(screen, 0));
		screen.productNameInput.setText(" ");
		click(screen, R.id.btn_right_btn);
		assertEquals(2, ShadowToast.shownToastCount());
		// Runs anything still queued on the main looper before checking that nothing finished or
		// started.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertNull(next(screen));
		assertEquals(0, call("item_list", "session_id=" + me.getString("session_id")).getJSONObject("data").getInt("total"));

		// Eight more photos on top of the first make nine pictures.
		for (int i = 1; i < 9; i++) PersonDetailTest.camera(screen, addPicture(screen, 0));
		// Subtracts the extra entry the list keeps after the pictures.
		assertEquals(9, pictures().size() - 1);
		ShadowAlertDialog.reset();
		GridView grid = screen.findViewById(R.id.gv_new_pics);
		// Position 9 is the add cell once nine pictures fill 0–8. Tapping it only shows the limit
		// toast and opens no source dialog.
		grid.performItemClick(null, 9, 0);
		assertEquals("最多可以选择9张图片。", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Back clears the static list, so a newly opened screen has only the add cell again.
		click(screen, R.id.btn_header_back);
		assertEquals(1, ((GridView) open(NewProductActivity.class, new Intent()).findViewById(R.id.gv_new_pics))
				.getAdapter().getCount());
	}
}

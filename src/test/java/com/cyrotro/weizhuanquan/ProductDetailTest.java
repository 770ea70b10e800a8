package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.api.FilePart;
import com.cyrotro.weizhuanquan.api.MultipartUploader;
import com.cyrotro.weizhuanquan.util.FileCache;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 15: the product detail screen, its copy, delete and the share refused to a non-member. */
public class ProductDetailTest extends AppTestBase {

	/** Uploads a picture file holding this text to the picture storage; returns its URL. */
	static String picture(String text) throws Exception {
		JSONObject sign = call("get_bucket_img_sign", "session_id=" + newUser("p").getString("session_id"))
				.getJSONObject("data");
		File file = File.createTempFile("pic", ".jpg");
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		HashMap params = new HashMap();
		params.put("policy", sign.getString("policy"));
		params.put("signature", sign.getString("signature"));
		ArrayList parts = new ArrayList();
		parts.add(new FilePart(file.getName(), file, "file", null));
		String reply = MultipartUploader.postMultipart("http://v0.api.upyun.com/" + sign.getString("bucket"), params, parts);
		return "http://" + sign.getString("bucket") + ".b0.upaiyun.com" + new JSONObject(reply).getString("url");
	}

	/** An item of this owner: number A1, no agent price, price 99, pictures holding A, B and C. */
	static String item(JSONObject owner, String name) throws Exception {
		return call("item_upload", "session_id=" + owner.getString("session_id"), "item_name=" + name, "item_no=A1",
				"agent_price=", "price=99", "description=好看", "img_url[]=" + picture("A"), "img_url[]=" + picture("B"),
				"img_url[]=" + picture("C")).getJSONObject("data").getString("id");
	}

	static ProductDetailActivity detail(String id) {
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("key_product_id", id));
		waitUntil(() -> !detail.progressShowing);
		return detail;
	}

	static JSONArray myItems(JSONObject me) throws Exception {
		return call("item_list", "session_id=" + me.getString("session_id")).getJSONObject("data").getJSONArray("data_list");
	}

	static int shown(ProductDetailActivity detail, int id) {
		return detail.findViewById(id).getVisibility();
	}

	static void confirm(BaseActivity activity, String message) {
		View window = activity.confirmDialog.getWindow().getDecorView();
		assertEquals(message, ((TextView) window.findViewById(R.id.tv_pop_msg)).getText().toString());
		window.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void friendsProductShowsAndCopiesToMyAlbum() throws Exception {
		JSONObject[] users = ProductListTest.friends();
		JSONObject me = users[0], friend = users[1];
		item(friend, "裤子");
		String id = item(friend, "裙子");
		signIn(me);
		ProductDetailActivity detail = detail(id);
		assertEquals("裙子", detail.titleView.getText().toString());
		assertEquals("A1", detail.huoHaoView.getText().toString());
		assertEquals(View.VISIBLE, shown(detail, R.id.ll_huo_hao));
		assertEquals(View.GONE, shown(detail, R.id.ll_dai_li_jia));
		assertEquals(View.VISIBLE, shown(detail, R.id.ll_ling_shou_jia));
		assertEquals(View.GONE, shown(detail, R.id.view_devider_dai_li_jia));
		assertEquals("进入小红的相册", detail.comeFromView.getText().toString());
		assertEquals(View.GONE, shown(detail, R.id.btn_right_btn));

		GridView grid = detail.findViewById(R.id.gv_product_pics);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_item_image).performLongClick();
		Intent gallery = next(detail);
		assertEquals(ImgGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(detail.productImages.get(1).getUrl(), gallery.getStringExtra("intent_key_gallery_path"));
		click(detail, R.id.ll_come_from);
		Intent album = next(detail);
		assertEquals(PersonPicsActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("friend", album.getStringExtra("type_person_pics_page"));
		assertEquals(friend.getString("id"), album.getStringExtra("key_friend_id"));
		PersonPicsActivity friendAlbum = open(PersonPicsActivity.class, album);
		waitUntil(() -> friendAlbum.picItems.size() == 2);

		click(detail, R.id.btn_copy_item);
		waitForToast("已成功转发至个人相册");
		assertEquals("裙子", myItems(me).getJSONObject(0).getString("item_name"));
	}

	@Test
	public void ownProductOpensMyAlbumAndDeletesAfterConfirm() throws Exception {
		JSONObject me = newUser("我");
		String other = item(me, "裤子"), id = item(me, "裙子");
		signIn(me);
		ProductDetailActivity detail = detail(id);
		assertEquals("进入我的相册", detail.comeFromView.getText().toString());
		assertEquals(View.VISIBLE, shown(detail, R.id.btn_right_btn));
		assertEquals(View.GONE, shown(detail, R.id.btn_copy_item));
		click(detail, R.id.ll_come_from);
		assertNull(next(detail).getExtras());

		click(detail, R.id.btn_right_btn);
		detail.confirmDialog.getWindow().findViewById(R.id.btn_cancle).performClick();
		assertEquals(2, myItems(me).length());
		click(detail, R.id.btn_right_btn);
		confirm(detail, "确认删除该产品？");
		waitUntil(detail::isFinishing);
		assertEquals(1, myItems(me).length());
		assertEquals(other, myItems(me).getJSONObject(0).getString("id"));
	}

	/** A failed delete keeps the screen; the cached detail shows while the fetch of a gone item fails. */
	@Test
	public void goneProductFailsDeleteAndShowsFromCache() throws Exception {
		JSONObject me = newUser("我");
		item(me, "裤子");
		String id = item(me, "裙子");
		signIn(me);
		ProductDetailActivity detail = detail(id);
		call("delete_items", "session_id=" + me.getString("session_id"), "item_ids[]=" + id);
		click(detail, R.id.btn_right_btn);
		confirm(detail, "确认删除该产品？");
		waitForToast("删除失败请重试。");
		assertFalse(detail.isFinishing());

		ProductDetailActivity again = open(ProductDetailActivity.class, new Intent().putExtra("key_product_id", id));
		assertEquals("裙子", again.titleView.getText().toString());
		waitForToast("商品不存在或已删除");
		assertEquals("裙子", again.titleView.getText().toString());
		assertEquals(3, again.productImages.size());
	}

	@Test
	public void shareRefusedToNonMemberOffersCharge() throws Exception {
		JSONObject[] users = ProductListTest.friends();
		String id = item(users[1], "裙子");
		signIn(users[0]);
		ProductDetailActivity detail = detail(id);
		click(detail, R.id.btn_share_weixin);
		waitUntil(() -> detail.confirmDialog != null && detail.confirmDialog.isShowing());
		confirm(detail, "您还不是VIP会员，开通VIP会员后才能分享商品。是否现在去开通？");
		assertEquals(ChargeActivity.class.getName(), next(detail).getComponent().getClassName());
		assertNull(next(detail));
		assertEquals(0, call("item_show", "session_id=" + users[0].getString("session_id"), "id=" + id)
				.getJSONObject("data").getInt("share_count"));
	}

	/** A picture for the share that fails to download leaves no file to be taken for it later. */
	@Test
	public void failedPictureDownloadKeepsNoFile() throws Exception {
		assertNull(FileCache.getImageFile("http://standin-bucket.b0.upaiyun.com/pics/none.jpg", null, false));
		assertFalse(new File(FileCache.getImagePath("none.jpg")).exists());
	}
}

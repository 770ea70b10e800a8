/*
 * Tests PicChooseActivity against an in-memory MediaStore provider, and supplies that provider and
 * a picture writer to the other test classes. PhoneMediaStore.add writes a real image file and
 * records a row for it. query filters rows by id and by the mime types passed as args, and sorts
 * by date when asked. The tests check that only images the store lists and that still exist are
 * shown, newest first. They also cover selection carried over from inListPics, the folder popup, a
 * folder deleted while the chooser is open, and the nine-picture and no-picture limits.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.picchoose.PicChooseActivity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the picture chooser (PicChooseActivity); the phone's MediaStore and pictures for the other tests. */
public class PicChooseTest extends AppTestBase {

	/** The total count text. */
	static String count(PicChooseActivity chooser) {
		return ((TextView) chooser.findViewById(R.id.id_total_count)).getText().toString();
	}

	static GridView grid(PicChooseActivity chooser) {
		return chooser.findViewById(R.id.id_gridView);
	}

	/** Taps the picture in this cell. */
	static void tap(PicChooseActivity chooser, int cell) {
		GridView grid = grid(chooser);
		// Builds the cell through the adapter and clicks its image view, which is where selection
		// is toggled.
		grid.getAdapter().getView(cell, null, grid).findViewById(R.id.id_item_image).performClick();
	}

	static List<String> shown(PicChooseActivity chooser) {
		List<String> items = new ArrayList<>();
		// Items are full paths across all folders, but only file names once a folder is chosen, as
		// the "c.jpg" check below shows.
		for (int i = 0; i < grid(chooser).getAdapter().getCount(); i++) items.add((String) grid(chooser).getAdapter().getItem(i));
		return items;
	}

	static ArrayList<String> confirm(PicChooseActivity chooser) {
		click(chooser, R.id.btn_right_btn);
		// Confirming must succeed before the selectedPics list is read from the result.
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		return shadowOf(chooser).getResultIntent().getStringArrayListExtra("selectedPics");
	}

	static PicChooseActivity chooser(ArrayList<String> inListPics) {
		// The toast count is taken before opening, so the wait ends on a new toast (nothing found)
		// or once the count text is filled.
		int toasts = ShadowToast.shownToastCount();
		PicChooseActivity chooser = open(PicChooseActivity.class, new Intent().putStringArrayListExtra("inListPics", inListPics));
		waitUntil(() -> ShadowToast.shownToastCount() > toasts || count(chooser).length() > 0);
		return chooser;
	}

	@Test
	public void picturesByFolderNewestFirstSelectedAndReturned() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhoneMediaStore store = mediaStore();
		File root = Environment.getExternalStorageDirectory();
		File a = new File(root, "DCIM/Camera/a.jpg"), b = new File(root, "DCIM/Camera/b.png"),
				d = new File(root, "DCIM/Camera/d.jpeg"), c = new File(root, "Pictures/c.jpg");
		store.add(a, 1000000000000L);
		store.add(b, 1000000005000L);
		store.add(d, 1000000001000L);
		store.add(c, 1000000003000L);
		// The gif has a row but is left out, because the chooser's mime types exclude it. The
		// count is 4: a, b, c and d.
		store.add(new File(root, "Gifs/e.gif"), 1000000009000L);
		new File(root, "DCIM/Camera/v.mp4").createNewFile(); // a video beside the photos
		File gone = new File(root, "Old/f.jpg"); // a row whose folder was deleted since
		store.add(gone, 1000000002000L);
		// The row stays in the store while the file and its folder are gone, so the chooser must
		// skip it.
		gone.delete();
		gone.getParentFile().delete();
		PicChooseActivity chooser = chooser(new ArrayList<>(List.of(c.getPath())));
		assertEquals("4张", count(chooser));
		// Newest first across folders: b (…5000), c (…3000), d (…1000), a (…0).
		assertEquals(List.of(b.getPath(), c.getPath(), d.getPath(), a.getPath()), shown(chooser));
		tap(chooser, 0); // b selected
		tap(chooser, 2); // d selected
		tap(chooser, 2); // d unselected
		tap(chooser, 3); // a selected
		// The preselected c comes first, then b and a in tap order. d was toggled off again.
		assertEquals(List.of(c.getPath(), b.getPath(), a.getPath()), confirm(chooser));

		chooser = chooser(new ArrayList<>(List.of(b.getPath())));
		click(chooser, R.id.id_bottom_ly);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView folders = popup.getContentView().findViewById(R.id.id_list_dir);
		// Only Camera and Pictures remain: Old is deleted and Gifs has no accepted picture.
		assertEquals(2, folders.getAdapter().getCount());
		View row = folders.getAdapter().getView(0, null, folders);
		assertEquals("Camera", ((TextView) row.findViewById(R.id.id_dir_item_name)).getText().toString());
		assertEquals("3张", ((TextView) row.findViewById(R.id.id_dir_item_count)).getText().toString());
		folders.performItemClick(null, 1, 1);
		assertFalse(popup.isShowing());
		assertEquals("1张", count(chooser));
		assertEquals("Pictures", ((TextView) chooser.findViewById(R.id.id_choose_dir)).getText().toString());
		assertEquals(List.of("c.jpg"), shown(chooser));
		tap(chooser, 0);
		// A folder switch keeps selections made elsewhere, and inListPics entries come first.
		assertEquals(List.of(b.getPath(), c.getPath()), confirm(chooser)); // b, chosen in the other folder, stays

		chooser = chooser(new ArrayList<>());
		click(chooser, R.id.id_bottom_ly);
		folders = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir);
		c.delete();
		// Deletes Pictures while the chooser is open, so choosing it afterwards shows an empty
		// grid.
		c.getParentFile().delete(); // Pictures is deleted while the chooser is open
		folders.performItemClick(null, 1, 1);
		assertEquals(List.of(), shown(chooser));
	}

	@Test
	public void moreThanNineOrNoPictureIsRefused() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhoneMediaStore store = mediaStore();
		PicChooseActivity empty = chooser(new ArrayList<>());
		assertEquals("opps，一张图片没扫描到", ShadowToast.getTextOfLatestToast());
		// An empty scan may leave the grid without an adapter, which counts as zero.
		assertEquals(0, grid(empty).getAdapter() == null ? 0 : grid(empty).getAdapter().getCount());

		File root = Environment.getExternalStorageDirectory();
		for (int i = 0; i < 10; i++) store.add(new File(root, "DCIM/p" + i + ".jpg"), 1000000000000L + i * 1000);
		PicChooseActivity chooser = chooser(new ArrayList<>());
		for (int i = 0; i < 10; i++) tap(chooser, i);
		click(chooser, R.id.btn_right_btn);
		// Ten selections are refused at confirm time, and deselecting one lets the other nine
		// through.
		assertEquals("最多选择9张图片。", ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());
		tap(chooser, 0);
		assertEquals(9, confirm(chooser).size());
	}

	/** The phone's MediaStore: image rows (_id, _data, mime_type, date_modified) kept in memory. */
	public static class PhoneMediaStore extends ContentProvider {
		final List<Object[]> rows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }

		/** Writes a real picture (its type by its name) and adds its row; returns its content URI. */
		Uri add(File file, long modified) throws Exception {
			String type = writePicture(file);
			file.setLastModified(modified);
			// Ids are 1-based in insertion order. jpg becomes image/jpeg, and jpeg or png keep
			// their names. The date is in seconds, for example 1000000005000 becomes 1000000005.
			rows.add(new Object[] {(long) rows.size() + 1, file.getAbsolutePath(), "image/" + type.replace("jpg", "jpeg"),
					modified / 1000});
			// rows.size() now equals the id just given, so the URI points at the new row.
			return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] cols = {Media._ID, Media.DATA, Media.MIME_TYPE, Media.DATE_MODIFIED};
			MatrixCursor c = new MatrixCursor(cols);
			List<Object[]> found = new ArrayList<>(rows);
			// A numeric last segment marks a single-row URI, so only that row is kept.
			if (uri.getLastPathSegment().matches("\\d+"))
				found.removeIf(r -> (long) r[0] != ContentUris.parseId(uri));
			// The selection text is ignored, and args are taken as the allowed mime types.
			if (args != null) // "mime_type=? or mime_type=?"
				found.removeIf(r -> !Arrays.asList(args).contains(r[2]));
			// Sorts oldest first, and only when the order is exactly date_modified. Any other
			// order keeps insertion order.
			if (Media.DATE_MODIFIED.equals(order))
				found.sort(Comparator.comparingLong(r -> (long) r[3]));
			found.forEach(c::addRow);
			return c;
		}

		// read only here
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Registers the phone's MediaStore. */
	static PhoneMediaStore mediaStore() {
		// Registered under the "media" authority, so MediaStore URIs resolve to this provider.
		return Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
	}

	/** Writes a small real picture of its own colour, its type by the file's suffix; returns the type. */
	static String writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// The greedy match keeps only the text after the last dot, for example "d.jpeg" gives
		// "jpeg".
		String type = file.getName().replaceAll(".*\\.", "");
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// The colour comes from the low 24 bits of the path's hash, so different paths give
		// different bytes and upload comparisons can tell pictures apart.
		g.setColor(new Color(file.getPath().hashCode() & 0xffffff));
		g.fillRect(0, 0, 40, 30);
		ImageIO.write(image, type, file);
		return type;
	}
}

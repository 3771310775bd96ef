/*
 * Robolectric tests of the kids app's video upload against the stub server. They cover choosing a
 * video from the app's temp folder or the WeChat folder, the preview's size check, the upload
 * itself, and the user's own video list with edit and delete. Setup grants storage access, makes
 * every media file report a 3000 ms duration, starts the kids app, drops the starts that made, and
 * creates the temp folder that tests write their videos into. Server state is checked by posting
 * to info.do through info(), and stored bytes are fetched through the server acting as an HTTP
 * proxy in get().
 */
package com.selneria.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Choosing a video against the server stand-in (gallery, camera folder, WeChat folder),
 * its preview, the upload to the object store, and one's own videos (list, edit, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoTest {
	private StubServer server;
	private KidsMindApplication app;
	private File tempDir;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
		// The screens list and write files on external storage, so the permission is granted up
		// front.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Every data source reports a 3000 ms duration and no preparation delay, whatever bytes
		// the file holds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		AppTestSupport.startKids();
		// Drops the starts made by startKids, so later checks of the next started activity see
		// only this test's.
		shadowOf(app).clearNextStartedActivities();
		// The chooser lists videos from this folder, as the first test's row shows.
		tempDir = new File(Environment.getExternalStorageDirectory(), "kidsmind/video/temp");
		tempDir.mkdirs();
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	@Test
	public void chooseShowsTipsAndRecordedVideosThenPreviews() throws Exception {
		File clip = video(tempDir, "kids_1_video.mp4", 100);
		ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
		// The first time it opens, the chooser starts the tips page.
		assertEquals(UploadTipsActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		final RefreshRecyclerView list = (RefreshRecyclerView) choose.findViewById(R.id.content_list);
		// The camera and WeChat cells, then the video.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

		VideoDetailTest.row(list, 2).findViewById(R.id.app_icon).performClick();
		Intent preview = shadowOf(choose).getNextStartedActivity();
		assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(clip.getPath(), preview.getStringExtra("video_url"));

		// Tapping the second row's icon opens the WeChat folder chooser.
		VideoDetailTest.row(list, 1).findViewById(R.id.camera_icon).performClick();
		assertEquals(ChooseVideoFromWechatActivity.class.getName(),
				shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

		// Dismissing the tips finishes them. A chooser opened after that starts nothing.
		UploadTipsActivity tips = Robolectric.buildActivity(UploadTipsActivity.class).setup().get();
		tips.findViewById(R.id.upload_tips_layout).performClick();
		assertTrue(tips.isFinishing());
		Robolectric.buildActivity(ChooseVideoActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wechatVideosComeTenAPage() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"tencent/MicroMsg/0123456789abcdef0123456789abcdef/video");
		dir.mkdirs();
		// 12 files against a page of 10, so a second page holds the last 2.
		for (int i = 0; i < 12; i++) {
			video(dir, "wx" + i + ".mp4", 10);
		}
		// A screen too short for the first page, so that it scrolls on to the next.
		RuntimeEnvironment.setQualifiers("w320dp-h240dp");
		ChooseVideoFromWechatActivity wechat = Robolectric.buildActivity(ChooseVideoFromWechatActivity.class).setup().get();
		final RefreshRecyclerView list = (RefreshRecyclerView) wechat.findViewById(R.id.content_list);
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
		VideoDetailTest.row(list, 0);
		// Scrolling far past the end makes the list load the next page, for 10 + 2 = 12.
		list.getRecyclerView().scrollBy(0, 10000);
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
	}

	@Test
	public void previewRefusesTooLargeFileAndGoesOnToUpload() throws Exception {
		File big = new File(tempDir, "big.mp4");
		RandomAccessFile raf = new RandomAccessFile(big, "rw");
		// 200 × 1000 × 1024 + 1 = 204,800,001 bytes, one byte over 204,800,000. setLength grows
		// the file without writing its bytes.
		raf.setLength(200 * 1000 * 1024 + 1);
		raf.close();
		PreviewVideoActivity preview = preview(big);
		preview.findViewById(R.id.do_confirm).performClick();
		assertEquals("视频文件过大，无法上传！", ShadowToast.getTextOfLatestToast());
		// A refused file shows the toast and opens nothing.
		assertNull(shadowOf(preview).getNextStartedActivity());

		File clip = video(tempDir, "small.mp4", 100);
		preview = preview(clip);
		preview.findViewById(R.id.do_confirm).performClick();
		Intent upload = shadowOf(preview).getNextStartedActivity();
		assertEquals(UploadVideoActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(clip.getPath(), upload.getStringExtra("video_url"));
	}

	@Test
	public void uploadedVideoIsInOwnListUntilDeleted() throws Exception {
		// The 5000 bytes are compared with the object store's copy below.
		File clip = video(tempDir, "kids_2_video.mp4", 5000);
		upload(clip, "跳绳", "一分钟跳绳");

		VideoEditListActivity own = Robolectric.buildActivity(VideoEditListActivity.class).setup().get();
		final RefreshRecyclerView list = (RefreshRecyclerView) own.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
		RecyclerView.ViewHolder row = list.getRecyclerView().findViewHolderForAdapterPosition(0);
		// The row shows the description, not the title.
		assertEquals("一分钟跳绳", ((TextView) row.itemView.findViewById(R.id.tv_player)).getText().toString());
		String videoId = videoId(own, row);
		// The video went into the object store as it was.
		assertArrayEquals(Files.readAllBytes(clip.toPath()), get(info(videoId).getVideoCDNUrl()));

		row.itemView.findViewById(R.id.delete_icon_btn).performClick();
		// The delete button asks first, and only the positive button deletes.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
		// Once deleted, info.do reports no such video.
		assertNull(info(videoId));
		VideoEditListActivity again = Robolectric.buildActivity(VideoEditListActivity.class).setup().get();
		final RefreshRecyclerView list2 = (RefreshRecyclerView) again.findViewById(R.id.list);
		// A freshly opened list shows its empty view once the reply says there is nothing.
		AppTestSupport.waitFor(() -> again.findViewById(R.id.no_attention).isShown());
		assertEquals(0, list2.getAdapter().getItemCount());
	}

	@Test
	public void editChangesTextVisibilityAndCover() throws Exception {
		upload(video(tempDir, "kids_3_video.mp4", 100), "画画", "画一只猫");
		VideoEditListActivity own = Robolectric.buildActivity(VideoEditListActivity.class).setup().get();
		final RefreshRecyclerView list = (RefreshRecyclerView) own.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
		final String videoId = videoId(own, list.getRecyclerView().findViewHolderForAdapterPosition(0));
		// Kept so the cover change can be seen as a new image guid.
		String oldGuid = info(videoId).getImgguid();

		Intent intent = new Intent(app, VideoEditActivity.class).putExtra("videoId", videoId);
		final VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
		final EditText desc = (EditText) edit.findViewById(R.id.video_edit_desc);
		// The edit page fills its fields from a reply, so the test waits for the old description.
		AppTestSupport.waitFor(() -> desc.getText().toString().equals("画一只猫"));

		// A new cover chosen from the gallery goes into the object store and is announced.
		File png = new File(tempDir, "cover.png");
		Files.copy(new File("stubs/server/data/kids/img/package.png").toPath(), png.toPath());
		pickCover(edit, png);
		AppTestSupport.waitFor(() -> !edit.findViewById(R.id.progress_loading).isShown());
		assertNotEquals(oldGuid, info(videoId).getImgguid());

		// A cover that cannot be read, or one chosen for a video whose details did not come, is
		// dropped and the page can save again.
		final VideoEditActivity unknown = Robolectric.buildActivity(VideoEditActivity.class,
				new Intent(app, VideoEditActivity.class).putExtra("videoId", "999999")).setup().get();
		pickCover(unknown, new File(tempDir, "missing.png"));
		// An unreadable file is dropped at once, so no progress is shown at all.
		assertFalse(unknown.findViewById(R.id.progress_loading).isShown());
		pickCover(unknown, png);
		AppTestSupport.waitFor(() -> !unknown.findViewById(R.id.progress_loading).isShown());

		desc.setText("画一只大猫");
		// The first visibility choice is stored on the server as 2.
		edit.findViewById(R.id.visible_radio_item1).performClick();
		edit.findViewById(R.id.ok_btn).performClick();
		AppTestSupport.waitFor(edit::isFinishing);
		// The page returns isOptEdit true when it closes after saving.
		assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("isOptEdit", false));
		VideoFocusItem edited = info(videoId);
		assertEquals("画一只大猫", edited.getVideoDescription());
		assertEquals(2, edited.getVisible());
	}

	private static void pickCover(VideoEditActivity edit, File image) {
		edit.findViewById(R.id.video_image_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// Delivers RESULT_OK with the file's Uri against the recorded request, as a gallery would
		// reply.
		shadowOf(edit).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	/** Uploads the file through the upload screen and waits until it closes. */
	private void upload(File clip, String title, String desc) {
		Intent intent = new Intent(app, UploadVideoActivity.class).putExtra("video_url", clip.getPath());
		final UploadVideoActivity up = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
		((EditText) up.findViewById(R.id.upload_title)).setText(title);
		((EditText) up.findViewById(R.id.upload_desc)).setText(desc);
		up.findViewById(R.id.upload_btn).performClick();
		AppTestSupport.waitFor(up::isFinishing);
		assertEquals(up.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
	}

	private PreviewVideoActivity preview(File f) {
		Intent intent = new Intent(app, PreviewVideoActivity.class).putExtra("video_url", f.getPath());
		return Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
	}

	/**
	 * Byte i is written as (byte) i, so the content repeats 0 to 255 (256 wraps to 0). The upload
	 * test compares these known bytes with the object store's copy.
	 */
	private static File video(File dir, String name, int size) throws Exception {
		File f = new File(dir, name);
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) i;
		}
		Files.write(f.toPath(), b);
		return f;
	}

	/** The id of the row's video, as a tap on its picture hands it to the detail screen. */
	private static String videoId(VideoEditListActivity own, RecyclerView.ViewHolder row) {
		row.itemView.findViewById(R.id.img_player).performClick();
		return shadowOf(own).getNextStartedActivity().getStringExtra("videoId");
	}

	/** The video as the server's info.do tells it, or null when there is none. */
	private VideoFocusItem info(String videoId) {
		UserUploadItemRequest request = new UserUploadItemRequest();
		request.setToken(app.getToken());
		request.setVideoId(videoId);
		// Uses the app's current token, so it only sees videos of the logged-in user.
		UserUploadItemResponse res = GsonUtil.parse(AppTestSupport.post(
				"http://api.videoapp.example/user/uploadOneVideo/info.do", request.toJsonString()), UserUploadItemResponse.class);
		return res.isSucess() ? res.getData() : null;
	}

	/** GET through the proxy setting, as the app's image and video loads go. */
	private byte[] get(String url) throws Exception {
		// The proxy is the stub server's own port, so a URL naming any host is answered by the
		// stub server.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
				new InetSocketAddress("127.0.0.1", server.port())));
		InputStream in = c.getInputStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at the end of the stream.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}
}

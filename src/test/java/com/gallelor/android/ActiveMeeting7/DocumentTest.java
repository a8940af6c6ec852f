package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lanrator.vo.Document;

import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.ewb.SurfaceEwb;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
	/** DocReceive 里放一个文档，打开文档列表（菜单项在 mbServerUtf8 为假时隐藏，点它仍走 onAllMenuClick） */
	private static Dialog openDocuments(MeetingHarness h, String name) throws Exception {
		// Storage is marked mounted before the library file is written and the list is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(DocumentServerList_Dlg.mLocalFilePath);
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), "%PDF-1.4".getBytes());
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_document_layout);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof DocumentServerList_Dlg && dlg.isShowing());
		return dlg;
	}

	/** 列表中名为 name 的一行（排好版后取子视图） */
	private static View row(Dialog dlg, int listId, String name) {
		ListView list = (ListView) dlg.findViewById(listId);
		MeetingHarness.idle();
		// Without measure and layout the list has no child views. Child index matches adapter
		// position only while every row fits in 480×800.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Document) list.getAdapter().getItem(i)).getFileName().equals(name)) return list.getChildAt(i);
		// Returns null when no row has that name; callers then fail with NullPointerException.
		return null;
	}

	private static int count(Dialog dlg) {
		return ((ListView) dlg.findViewById(R.id.document_server_list)).getAdapter().getCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 点行上的上传，服务器报转换完成（CE 160，类型 0） */
	private static void uploadAndConvert(Dialog dlg, String path, String serverName) {
		row(dlg, R.id.document_server_list, new File(path).getName()).findViewById(R.id.imm_doc_upload_layout).performClick();
		MeetingHarness.idle();
		// The path length counts bytes in the default charset, not characters, so a non-ASCII path
		// still fits.
		byte[] p = MeetingHarness.packet(path.getBytes().length, path, serverName.length(), serverName, 0, 0, 4, "1234");
		ActiveMeeting7Activity.callbackEWBData(p, p.length, 160);
		MeetingHarness.idle();
	}

	@Test
	public void documentLibraryListsAddsAndDeletesFiles() throws Exception { // J33
		MeetingHarness h = MeetingHarness.inMeeting();
		// report.docx sits outside the library folder, so only the search can find it.
		File docs = new File(Environment.getExternalStorageDirectory(), "documents");
		docs.mkdirs();
		Files.write(new File(docs, "report.docx").toPath(), "docx".getBytes());
		Dialog dlg = openDocuments(h, "agenda.pdf");
		assertEquals(1, count(dlg));
		assertEquals("agenda.pdf", text(row(dlg, R.id.document_server_list, "agenda.pdf"), R.id.imm_file_name));

		dlg.findViewById(R.id.add_file_layout).performClick();
		Dialog search = h.meeting.m_DocumentSearchDialog;
		// Waits up to 100 × 50 ms, about 5 s, for the scan to hide its loading view.
		for (int i = 0; i < 100 && search.findViewById(R.id.loading).getVisibility() != View.GONE; i++) {
			Thread.sleep(50);
			MeetingHarness.idle();
		}
		ListView found = (ListView) search.findViewById(R.id.document_search_list);
		View r = row(search, R.id.document_search_list, "report.docx");
		found.performItemClick(r, found.getPositionForView(r), 0);
		search.findViewById(R.id.upload_layout).performClick();
		MeetingHarness.idle();
		assertFalse(search.isShowing());
		// Adding from the search copies the file into the library folder.
		assertEquals("docx", new String(Files.readAllBytes(new File(DocumentServerList_Dlg.mLocalFilePath, "report.docx").toPath())));
		assertEquals(2, count(dlg));

		row(dlg, R.id.document_server_list, "agenda.pdf").findViewById(R.id.imm_doc_delete).performClick();
		assertEquals(1, count(dlg));
		// Delete removes both the row and the local file.
		assertFalse(new File(DocumentServerList_Dlg.mLocalFilePath, "agenda.pdf").exists());
	}

	@Test
	public void searchListTakesScanOnlyWhenDone() throws Exception { // J33
		MeetingHarness h = MeetingHarness.inMeeting();
		File root = Environment.getExternalStorageDirectory();
		File qq = new File(root, "tencent/QQfile_recv");
		qq.mkdirs();
		Files.write(new File(qq, "plan.docx").toPath(), "docx".getBytes());
		// The many files make the scan long enough to catch it midway.
		for (int i = 0; i < 2000; i++) Files.write(new File(root, "IMG_" + i + ".jpg").toPath(), new byte[0]);
		Dialog dlg = openDocuments(h, "agenda.pdf");
		List<Runnable> scans = new ArrayList<>();
		// Scans are captured instead of run, so this test starts the scan on its own thread and
		// can measure the list mid-scan.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		dlg.findViewById(R.id.add_file_layout).performClick();
		ListView found = (ListView) h.meeting.m_DocumentSearchDialog.findViewById(R.id.document_search_list);
		Thread scan = new Thread(scans.get(0));
		scan.start();
		while (scan.isAlive() && found.getAdapter().getCount() == 0) ;//等列表里出现文件或扫描结束
		//列表在扫描进行中测量，扫描结束后排版
		found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		scan.join();
		found.layout(0, 0, 480, 800);
		MeetingHarness.idle();
		// 2000 images plus plan.docx. A lower count means the list kept a partial scan result.
		assertEquals(2001, found.getCount());
	}

	@Test
	public void uploadShowsProgressThenShareButton() throws Exception { // J34
		MeetingHarness h = MeetingHarness.inMeeting();
		Dialog dlg = openDocuments(h, "agenda.pdf");
		String path = new File(DocumentServerList_Dlg.mLocalFilePath, "agenda.pdf").getPath();
		h.markLog();
		row(dlg, R.id.document_server_list, "agenda.pdf").findViewById(R.id.imm_doc_upload_layout).performClick();
		// 500 ms of main-looper time lets the upload start and its status poll run once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList("nativeCGlobal_UploadFile_UploadOneFile localfilename=\"" + path + "\" nPageOrder=255 ServerLocation=\"agenda.pdf\"",
				"nativeCGlobal_UploadFile_GetStatus FLOWID=255"), h.log());
		//文件名长度、文件名、保留、当前页、总页（上传时为百分比）、转换结果、转换状态、状态 2 = 上传中
		MeetingHarness.status(161, 10, "agenda.pdf", 0, 0, 30, 0, 0, 2);
		View r = row(dlg, R.id.document_server_list, "agenda.pdf");
		assertEquals(h.meeting.getString(R.string.imm_doc_server_upload_now) + "30%", text(r, R.id.imm_file_upload_status));
		assertEquals(View.GONE, r.findViewById(R.id.imm_doc_share_layout).getVisibility());
		// 11 is the length of "123_3_1.jpg"; the path length again counts default-charset bytes.
		byte[] p = MeetingHarness.packet(path.getBytes().length, path, 11, "123_3_1.jpg", 0, 0, 4, "1234");
		ActiveMeeting7Activity.callbackEWBData(p, p.length, 160);
		MeetingHarness.idle();
		r = row(dlg, R.id.document_server_list, "agenda.pdf");
		assertEquals(View.VISIBLE, r.findViewById(R.id.imm_doc_share_layout).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.imm_file_upload_status).getVisibility());
	}

	@Test
	public void sharedDocumentIsDownloadedAndShownAsPage() throws Exception { // J35
		MeetingHarness h = MeetingHarness.inMeeting();
		Dialog dlg = openDocuments(h, "agenda.pdf");
		uploadAndConvert(dlg, new File(DocumentServerList_Dlg.mLocalFilePath, "agenda.pdf").getPath(), "123_3_1.jpg");
		h.markLog();
		row(dlg, R.id.document_server_list, "agenda.pdf").findViewById(R.id.imm_doc_share_layout).performClick();
		MeetingHarness.idle();
		assertTrue(h.logged("nativeUserStatus Destid=" + UserStatus.mMyUserID + " x=" + UserStatus.ST_SPEAKER + " is=true"));
		assertTrue(h.logged("nativeDownloadFile FileURL=\"123_3_1.jpg\" Offset=4"));
		assertEquals(1, h.meeting.mLayoutState);
		File page = new File(ActiveMeeting7Activity.mLocalFilePath, "123_3_1.jpg");//库下载到 nativeSetFileDir 给的目录
		page.getParentFile().mkdirs();
		// A real 64×48 JPEG, so the whiteboard can decode it and its width can be checked.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", page);
		MeetingHarness.status(9, page.getPath().getBytes().length, page.getPath(), new byte[] {4});
		SurfaceEwb ewb = ActiveMeeting7Activity.surfaceEwb;
		assertEquals(64, ewb.getBackBitmap().getWidth());
		assertEquals(3, ewb.getTotalPage());
	}

	@Test
	public void incomingFileAcceptedAndSavedPathToasted() { // J36
		MeetingHarness h = MeetingHarness.inMeeting();
		//发送者 id、创建者 id、文件名长度、文件名、大小、类型 0
		MeetingHarness.status(22, 1002, 1002, 11, "slides.pptx", 2048, new byte[] {0});
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("slides.pptx", text(dlg.getWindow().getDecorView(), R.id.imm_filename));
		// The size is shown as a raw byte count with no unit scaling.
		assertEquals("2048 bytes", text(dlg.getWindow().getDecorView(), R.id.imm_filesize));
		h.markLog();
		dlg.findViewById(R.id.imm_button_receive).performClick();
		assertFalse(dlg.isShowing());
		assertTrue(h.logged("nativeDownloadFile FileURL=\"slides.pptx\" Offset=0"));
		MeetingHarness.status(9, 11, "slides.pptx", new byte[] {0});
		// The expected text joins the prefix, mLocalFilePath and the name directly, with no
		// separator added.
		assertEquals(h.meeting.getString(R.string.imm_filesavepath) + ActiveMeeting7Activity.mLocalFilePath + "slides.pptx", ShadowToast.getTextOfLatestToast());
	}
}

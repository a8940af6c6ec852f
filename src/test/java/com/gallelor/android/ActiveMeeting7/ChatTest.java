package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Test
	public void chatSendsHtmlAndPreviewsIncomingText() { // J27
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.click(h.meeting, R.id.imm_all_menu_written_communication);
		assertTrue(h.meeting.findViewById(R.id.imm_web_chat).isShown());
		((EditText) h.meeting.findViewById(R.id.imm_edit_input)).setText("大家好");
		h.markLog();
		MeetingHarness.click(h.meeting, R.id.imm_btn_send);
		// The sent text must be wrapped in exactly this HTML, with the user's own id in the iapp
		// link and the login name before the colon.
		assertTrue(h.logged("nativeChatText chat=\"<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=228800><a href=\"iapp:userid="
				+ UserStatus.mMyUserID + "\">张三:</a>&nbsp;大家好<br>  </Font></span>\""));
		assertEquals("", ((EditText) h.meeting.findViewById(R.id.imm_edit_input)).getText().toString());

		MeetingHarness.click(h.meeting, R.id.imm_all_menu_written_communication);
		assertFalse(h.meeting.findViewById(R.id.imm_web_chat).isShown());
		// Incoming chat while the chat panel is hidden appears as a one-line preview,
		// "name说:text", with the markup stripped.
		MeetingHarness.status(11, "<span><Font face=宋体 color=228800><a href=\"iapp:userid=1002\">李四:</a>&nbsp;你好<br></Font></span>");
		assertEquals("李四说:你好", ((TextView) h.meeting.findViewById(R.id.imm_tv_chat)).getText().toString());
		assertTrue(h.meeting.findViewById(R.id.imm_tv_chat).isShown());
	}

	@Test
	public void notepadSavesAndLoadsNote() throws Exception { // J28
		MeetingHarness h = MeetingHarness.inMeeting();
		MeetingHarness.click(h.meeting, R.id.imm_button_notepad);
		EditText note = (EditText) h.meeting.findViewById(R.id.imm_edit_notepad);
		assertTrue(note.isShown());
		note.setText("会议纪要");
		MeetingHarness.click(h.meeting, R.id.imm_btn_save);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		EditText path = (EditText) shadowOf(dlg).getView();
		// The save dialog proposes note.txt under external storage; the file is read back below as
		// UTF-8.
		File file = new File(Environment.getExternalStorageDirectory(), "note.txt");
		assertEquals(file.getPath(), path.getText().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work before the file is checked.
		MeetingHarness.idle();
		assertEquals("会议纪要", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(h.meeting.getString(R.string.imm_note_save_success), ShadowToast.getTextOfLatestToast());
		// The field is emptied so that loading has something to restore.
		note.setText("");
		MeetingHarness.click(h.meeting, R.id.imm_btn_load);
		assertEquals("会议纪要", note.getText().toString());
	}
}

/*
 * Collects invitees for the current meeting room, either picked from server-supplied contact
 * groups or typed in by hand, and sends them in one invite request. processLogic fetches the
 * groups and fills the expandable list. Tapping a contact toggles it in m_AddPhoneMap. The add
 * button checks a typed number and puts it in both m_AddPhone and the map. OK joins the map's
 * values and posts them with the room id, shows the result on the meeting activity, and then
 * finishes. getContactsByGroupId separately builds a group's contacts from the device contacts
 * provider.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.com.lanrator.adapter.AddPhone_ListAdapter;
import cn.com.lanrator.adapter.GroupListAdapter;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.Phone_Group_Parser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class InviteActivityInput extends BaseActivity implements View.OnClickListener {

    public Context m_context;
    public Button m_OK;
    public Button m_cancel;
    public List<TelPhoneGroup> m_ArrayListTelPhoneGroup;
    public ExpandableListView m_ExpandableListView;
    /**
     * Static handle to this activity, assigned in findViewById, so other classes can reach the
     * instance without passing it around.
     */
    public static InviteActivityInput m_InviteActivityInput = null;
    public String m_strEditText = "";
    public EditText m_phoneEmailEdit;
    public Button m_add_phone_id;
    public AddPhone_ListAdapter m_AddPhone_ListAdapter;

    /**
     * Numbers typed in by hand, in the order they were added. This list feeds AddPhone_ListAdapter
     * and is the only list searched for duplicates.
     */
    ArrayList<String> m_AddPhone = new ArrayList<String>();

    /**
     * The selection that OK actually sends. Key and value are both the number, so a number that is
     * both picked from contacts and typed in is sent once. HashMap iteration order is unspecified,
     * so the invite string does not follow the order in which numbers were selected.
     */
    HashMap<String, String> m_AddPhoneMap = new HashMap<String, String>();

    @Override
    protected void findViewById() {

        m_InviteActivityInput = InviteActivityInput.this;
        m_context = InviteActivityInput.this;
        m_ArrayListTelPhoneGroup = new ArrayList<TelPhoneGroup>();

        m_OK = (Button) findViewById(R.id.imm_but_join_join_input);
        m_cancel = (Button) findViewById(R.id.imm_but_join_cancel_input);
        m_phoneEmailEdit = (EditText) findViewById(R.id.imm_login_et_username_input);// Emial 或者电话号码
        m_ExpandableListView = (ExpandableListView) findViewById(R.id.imm_lv_myroom_myroom);
        m_add_phone_id = (Button) findViewById(R.id.imm_add_phone_id);
        // The adapter gets the same list object that the add button later grows.
        m_AddPhone_ListAdapter = new AddPhone_ListAdapter(InviteActivityInput.this, m_AddPhone);

        // Keeps the soft keyboard from opening on its own when the window appears, even though the
        // edit field is focusable.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Sizes the window to half the display width and the full display height, pinned right; a
        // 1280-pixel-wide display gives 640.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = width / 2;
        lp.height = getWindowManager().getDefaultDisplay().getHeight();
        lp.gravity = Gravity.RIGHT;
        getWindow().setAttributes(lp);
    }

    private SharedPreferences sp;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views close the keyboard bound to the edit field, then go
        // on to default handling.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制隐藏键盘
        imm.hideSoftInputFromWindow(m_phoneEmailEdit.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    @Override
    protected void loadViewLayout() {
        // The content view is set before the window attributes are changed.
        setContentView(R.layout.imm_activity_phone_list);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // One third of the display width, for example 1080 gives 360, with full height through
        // MATCH_PARENT.
        lp.width = width / 3; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        getWindow().setAttributes(lp);

        getWindow().setWindowAnimations(R.style.imm_mSlide_meet_dlg);

        // A tap outside the narrow panel closes the activity, like a side drawer.
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void processLogic() {
        // Asks the server for the user's contact groups; Phone_Group_Parser turns the reply into a
        // list of TelPhoneGroup.
        Request request = new Request();
        request.context = context;
        request.requestUrl = R.string.imm_api_method_contacts_get;
        sp = SpUtil.getSharePerference(m_context);
        sp.getInt("userId", 0);
        TreeMap<String, String> user = new TreeMap<String, String>();
        // The user id is sent as a decimal string taken from UserStatus.mMyUserID.
        user.put("userId", UserStatus.mMyUserID + "");

        request.requestDataMap = user;

        request.jsonParser = new Phone_Group_Parser();
        getDataFromServer(request, new DataCallback<List<TelPhoneGroup>>() {

            @Override
            public void processData(List<TelPhoneGroup>  arrayListTelPhoneGroup, boolean success) {
                // A null result hides the list entirely; an empty but non-null list still gets an
                // adapter.
                if (arrayListTelPhoneGroup != null) {

                    // Stored so the click handler and the expand loop index the same groups that
                    // the adapter shows.
                    m_ArrayListTelPhoneGroup = arrayListTelPhoneGroup;
                    GroupListAdapter groupListAdapter = new GroupListAdapter(m_context);
                    groupListAdapter.addList(arrayListTelPhoneGroup);
                    m_ExpandableListView.setAdapter(groupListAdapter);
                    m_ExpandableListView.setCacheColorHint(Color.TRANSPARENT);
                    m_ExpandableListView.setGroupIndicator(null);

                    m_ExpandableListView
                            .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                @Override
                                public boolean
                                onChildClick(ExpandableListView parent,
                                        View v, int groupPosition,
                                        int childPosition, long id) {

                                    // Finds the tapped contact by group and child position; any
                                    // exception during the lookup is swallowed, leaving strPhone
                                    // empty.
                                    String strPhone = "";
                                    TelPhoneInfo telPhoneInfo = null;
                                    try {
                                        telPhoneInfo = m_ArrayListTelPhoneGroup
                                                .get(groupPosition).m_ArrayTelPhone
                                                .get(childPosition);
                                        if (telPhoneInfo != null) {
                                            strPhone = telPhoneInfo.cls_phone;
                                        }
                                    } catch (Exception e) {

                                    }

                                    // Selected contacts are removed from the map and unselected
                                    // ones are added, then the flag flips; tapping once adds the
                                    // number and tapping again removes it.
                                    if (telPhoneInfo.isSelect) {
                                        if (m_AddPhoneMap.containsKey(strPhone)) {

                                        }
                                        m_AddPhoneMap.remove(strPhone);
                                    } else {
                                        m_AddPhoneMap.put(strPhone, strPhone);
                                    }

                                    telPhoneInfo.isSelect = !telPhoneInfo.isSelect;
                                    // Redraws the rows so the changed isSelect state shows.
                                    groupListAdapter.notifyDataSetChanged();

                                    // Returning true marks the click as handled.
                                    return true;
                                }
                            });

                    // Expands every group so all contacts show without tapping the headers.
                    for (int i = 0; i < m_ArrayListTelPhoneGroup.size(); i++) {
                        m_ExpandableListView.expandGroup(i);
                    }

                } else {
                    m_ExpandableListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // All three buttons go to onClick, which branches on the view id.
        m_OK.setOnClickListener(this);
        m_cancel.setOnClickListener(this);
        m_add_phone_id.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imm_but_join_join_input) {
            // With nothing selected or typed, shows a dialog and keeps the activity open.
            if (m_AddPhoneMap.size() == 0) {
                CommonUtil.showInfoDialog(InviteActivityInput.this, getString(R.string.imm_opt_no2),
                        R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null, false);
                return;
            }
            // Disables OK while the request is pending; the callback finishes the activity
            // whatever the outcome.
            m_OK.setClickable(false);

            // Each value is followed by a comma, so two numbers 111 and 222 give "111,222," with a
            // trailing comma, in HashMap order.
            String invites = "";
            for (String key : m_AddPhoneMap.keySet()) {
                invites += m_AddPhoneMap.get(key) + ",";
            }

            Request request = new Request();
            request.jsonParser = new IntegerParser();
            request.context = InviteActivityInput.this;
            request.requestUrl = R.string.imm_api_method_invite;
            TreeMap<String, String> map = new TreeMap<String, String>();
            request.requestDataMap = map;
            map.put("attendees", invites);
            // The room id comes from the static field on ActiveMeeting7Activity, not from this
            // activity.
            map.put("roomId", ActiveMeeting7Activity.m_roomid);
            map.put("userId", UserStatus.mMyUserID + "");

            getDataFromServer(request, new DataCallback<Integer>() {

                @Override
                public void processData(Integer resultCode, boolean success) {
                    // Code 200 shows the success text and 400 shows the room-not-found text; a
                    // failure or any other code shows nothing. The dialogs go to the meeting
                    // activity because this one finishes right after.
                    if (success && resultCode == 200) {
                        CommonUtil.showInfoDialog(
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity,
                                getString(R.string.imm_opt_ok1));
                    }
                    if (success && resultCode == 400) {
                        CommonUtil.showInfoDialog(
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity,
                                getString(R.string.imm_room_notexist));
                    }
                    // Finishes on every callback outcome.
                    InviteActivityInput.this.finish();
                }
            });
        } else if (id == R.id.imm_but_join_cancel_input) {
            finish();
        } else if (id == R.id.imm_add_phone_id) {
            String strtelphone = m_phoneEmailEdit.getText().toString();
            // Only the length is checked: input shorter than 11 characters is rejected, and
            // anything of 11 or more characters passes, whatever it contains.
            if (strtelphone.length() < 11) {
                CommonUtil.showInfoDialog(
                        this,
                        getResources().getString(
                                R.string.imm_comm_input_phonenum),
                        R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null, false);
                return;
            }
            // Duplicates are checked only against the typed list, not against contacts picked in
            // the tree; the map still sends such a number once.
            for (int i = 0; i < m_AddPhone.size(); i++) {
                if (strtelphone.equals(m_AddPhone.get(i))) {
                    CommonUtil
                            .showInfoDialog(
                                    this,
                                    getResources()
                                            .getString(
                                                    R.string.imm_comm_input_phoneagain),
                                    R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null, false);
                    return;
                }
            }
            // The list drives what is displayed and the map drives what is sent, so both must be
            // updated.
            m_AddPhone.add(strtelphone);
            m_AddPhoneMap.put(strtelphone, strtelphone);
            // Hands the list to the adapter again, then asks it to rebuild and redraw.
            m_AddPhone_ListAdapter.SetaddPhone(m_AddPhone);
            m_AddPhone_ListAdapter.notifyDataSetInvalidated();
            m_AddPhone_ListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Rebuilds telPhoneGroup.m_ArrayTelPhone from the contacts provider. It first reads the raw
     * contact ids of the group's members, then runs one name query and one phone query for each
     * id. It needs the contacts read permission. Any list already in the group is replaced.
     */
    public void getContactsByGroupId(final int groupId,
            TelPhoneGroup telPhoneGroup) {
        final String[] RAW_PROJECTION = { ContactsContract.Contacts.Data.RAW_CONTACT_ID, };

        // The group id goes in through the ? argument, while the membership MIME type is inlined
        // as a quoted literal.
        final String RAW_CONTACTS_WHERE = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                + "=?" + " and " + ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE
                + "=\'" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                + "\'";

        Cursor rawContactsCursor = getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI,
                        RAW_PROJECTION,
                        RAW_CONTACTS_WHERE,
                        new String[] { groupId + "" },
                        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                                + " asc");
        telPhoneGroup.m_ArrayTelPhone = new ArrayList<TelPhoneInfo>();
        // One TelPhoneInfo is added per membership row, even when the name or number lookups find
        // nothing.
        while (rawContactsCursor.moveToNext()) {
            int contactId = rawContactsCursor
                    .getInt(rawContactsCursor
                            .getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID));
            final String[] RAW_PROJECTION02 = { ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, };

            final String RAW_CONTACTS_WHERE02 = ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID
                    + "=?"
                    + " and "
                    + ContactsContract.CommonDataKinds.Phone.MIMETYPE
                    + "=\'"
                    + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    + "\'";

            Cursor rawContactsCursor01 = getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            RAW_PROJECTION02,
                            RAW_CONTACTS_WHERE02,
                            new String[] { contactId + "" },
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME
                                    + " asc");
            String contacts_name = null;

            TelPhoneInfo telPhoneInfo = new TelPhoneInfo();
            // Each row overwrites contacts_name, so with several name rows the last in ascending
            // order is kept.
            while (rawContactsCursor01.moveToNext()) {
                contacts_name = rawContactsCursor01
                        .getString(rawContactsCursor01
                                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
            rawContactsCursor01.close();
            // Stays null when the raw contact has no structured-name row.
            telPhoneInfo.cls_phone_name = contacts_name;
            final String[] RAW_PROJECTION03 = { ContactsContract.CommonDataKinds.Phone.NUMBER, };

            final String RAW_CONTACTS_WHERE03 = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
                    + "=?"
                    + " and "
                    + ContactsContract.CommonDataKinds.Phone.MIMETYPE
                    + "=\'"
                    + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    + "\'";

            Cursor rawContactsCursor02 = getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,
                            RAW_PROJECTION03,
                            RAW_CONTACTS_WHERE03,
                            new String[] { contactId + "" },
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                                    + " asc");
            String phonenum = null;
            // Keeps the last number in ascending order, so numbers "123" and "456" leave "456"; a
            // contact with no phone gets a null cls_phone.
            while (rawContactsCursor02.moveToNext()) {
                phonenum = rawContactsCursor02
                        .getString(rawContactsCursor02
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            }
            rawContactsCursor02.close();
            telPhoneInfo.cls_phone = phonenum;
            telPhoneGroup.m_ArrayTelPhone.add(telPhoneInfo);
        }
        // The outer cursor is closed only after every member has been read, because the loop reads
        // from it throughout.
        rawContactsCursor.close();

    }
}

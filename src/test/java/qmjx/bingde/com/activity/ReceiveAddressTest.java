/*
 * Tests the delivery-address list reached from Settings: adding, marking as default and deleting
 * addresses, and that a cancelled edit or delete leaves the next add unaffected. setUp opens the
 * screen for each test and keeps the activity and its RecyclerView in fields. The row and
 * isDefault helpers read rows from that list by adapter position. Each change goes through the
 * PayTaps dialog helpers and then Phone.settle before the list's rows and count are asserted.
 */
package qmjx.bingde.com.activity;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qmjx.bingde.com.Phone;
import qmjx.bingde.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static qmjx.bingde.com.activity.PayTaps.fillAddress;
import static qmjx.bingde.com.activity.PayTaps.press;
import static qmjx.bingde.com.Phone.settle;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressTest {

    private ReceiveAddressActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        Phone.backend();
        Phone.signIn();
        SettingActivity settings = Phone.launch(SettingActivity.class);
        settings.findViewById(R.id.rl_receive_address).performClick();
        screen = (ReceiveAddressActivity) Phone.follow(settings);
        list = screen.findViewById(R.id.rv_receive_address);
        // Letting the first, empty load finish means tests can check tv_no_data at once.
        settle();
    }

    private String row(int position, int id) {
        // findViewByPosition returns only laid-out rows, so these helpers suit the short lists
        // used here.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private boolean isDefault(int position) {
        return ((CheckBox) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.cb_is_default)).isChecked();
    }

    /**
     * Every address gets the same phone number, so rows are told apart by name.
     */
    private void add(String name, String detail) {
        screen.findViewById(R.id.btn_add_address).performClick();
        fillAddress(name, "13912345678", detail);
    }

    /** From Settings: none yet says so; a new address is listed (the first as default), another made default, a deleted one gone. */
    @Test
    public void addressesAreAddedMadeDefaultAndDeleted() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
        add("张三", "中关村大街1号");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // The region part comes from the address picker inside fillAddress; this test expects it
        // to read 北京市 北京市 海淀区.
        assertEquals("北京市 北京市 海淀区 中关村大街1号", row(0, R.id.tv_address));
        assertEquals("张三,13912345678", row(0, R.id.tv_name_phone));
        // The only address is default without the user marking it.
        assertTrue(isDefault(0));

        add("李四", "望京街2号");
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the second row's ll_is_default moves the default; only one row may stay checked.
        Phone.tapRow(list, 1, R.id.ll_is_default);
        settle();
        assertTrue(isDefault(1) && !isDefault(0));

        Phone.tapRow(list, 0, R.id.iv_delete);
        // Deleting asks for confirmation, and BUTTON_POSITIVE confirms it.
        press(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // After row 0 is deleted, the remaining address moves up to position 0.
        assertEquals("李四,13912345678", row(0, R.id.tv_name_phone));

        Phone.tapRow(list, 0, R.id.iv_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Removing the last address brings back the empty-list notice.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** "新增收货地址" after an edit or a delete the user called off adds a new address and leaves the old one as it was. */
    @Test
    public void addAfterCancelledEditOrDeleteAddsANewAddress() {
        add("张三", "中关村大街1号");

        Phone.tapRow(list, 0, R.id.tv_edit);
        PayTaps.shown().findViewById(R.id.rl_close).performClick();
        // Closing the edit dialog asks for confirmation, answered positive, so the edit is
        // dropped.
        press(DialogInterface.BUTTON_POSITIVE);
        // This add must create a new row, not overwrite the address whose edit was closed.
        add("王五", "建国路3号");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("张三,13912345678", row(0, R.id.tv_name_phone));

        Phone.tapRow(list, 0, R.id.iv_delete);
        // BUTTON_NEGATIVE calls the delete off.
        press(DialogInterface.BUTTON_NEGATIVE);
        add("赵六", "长安街4号");
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows stay in the order they were added, so the two earlier addresses keep positions 0
        // and 1 unchanged.
        assertEquals("张三,13912345678", row(0, R.id.tv_name_phone));
        assertEquals("王五,13912345678", row(1, R.id.tv_name_phone));
    }
}

package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationResourceInputTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesAreFoundByName() {
        int layout = ResourceUtil.getLayoutId(context, "yyh_dialog_progress");
        assertNotEquals(0, layout);
        View view = LayoutInflater.from(context).inflate(layout, null);
        assertNotNull(view.findViewById(ResourceUtil.getId(context, "yyh_text_dialog_progress")));
        assertNotEquals(0, ResourceUtil.getAnimId(context, "yyh_anim_enter"));
        assertNotEquals(0, ResourceUtil.getStyleId(context, "YYHDialogTheme"));
        assertNotEquals(ResourceUtil.getColor(context, "yyh_white"), ResourceUtil.getColor(context, "yyh_blue"));
        assertEquals(0, ResourceUtil.getId(context, "yyh_no_such_view"));
    }

    private String phone(String text) {
        EditText field = new EditText(context);
        field.setText(text);
        return InputUtil.getPhone(field);
    }

    @Test
    public void onlyAMobileNumberIsTakenAsPhone() {
        assertEquals("13800138000", phone(" 13800138000 "));
        assertNull(phone(""));
        assertNull(phone("1380013800"));
        assertNull(phone("23800138000"));
        assertNull(phone("1380013800a"));

        EditText idCard = new EditText(context);
        idCard.setText("11010519491231002X");
        assertEquals("11010519491231002X", InputUtil.getIdCard(idCard));
        idCard.setText("1101051949123100");
        assertNull(InputUtil.getIdCard(idCard));
    }
}

/*
 * Checks under Robolectric the messages PasswordUtil.checkStrongPassword returns, with one or two
 * inputs per message, listed in the order the rules are expected to be checked. It then covers the
 * one-argument form and main, Utils.getMessage on HTTP errors, and whether the generated
 * FragmentDoBinding holds the views of its layout. The tests share nothing but USER. System.out is
 * swapped and restored inside a single test.
 */
package com.welravia.onekey.manage;

import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.welravia.onekey.manage.databinding.FragmentDoBinding;
import com.welravia.onekey.manage.utils.PasswordUtil;
import com.welravia.onekey.manage.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Password rules (PasswordUtil), error messages, and the data binding of fragment_do. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The name-rule inputs below contain pieces of this name: "Zha" is its start and "WEI" is its
     * end.
     */
    private static final String USER = "zhangwei";

    @Test
    public void eachPasswordRuleInItsOrder() {
        // A null password and a null user name both give the same message.
        assertEquals("用户名或密码不能为空", PasswordUtil.checkStrongPassword(null, USER));
        assertEquals("用户名或密码不能为空", PasswordUtil.checkStrongPassword("Kq7#mPx2", null));
        assertEquals("不要输入空格", PasswordUtil.checkStrongPassword("Ab1# cdEf", USER));
        // U+3000, the ideographic space, is expected to count as a space just as the ASCII space
        // on the line above does.
        assertEquals("不要输入空格", PasswordUtil.checkStrongPassword("Rw5!\u3000hTq8", USER));
        // This input has letters and digits but no special character. The next input has all three
        // kinds but only six characters.
        assertEquals("请输入含数字、字母、特殊字符三种且长度至少8位", PasswordUtil.checkStrongPassword("abcd1357", USER));
        assertEquals("请输入含数字、字母、特殊字符三种且长度至少8位", PasswordUtil.checkStrongPassword("Ab1#xy", USER));
        // "Zha" and, on the next line, "WEI" are in a different case from USER, so the name rule
        // is expected to ignore case.
        assertEquals("不能包含有用户名或者姓名的相关字符串", PasswordUtil.checkStrongPassword("Zha#2019x", USER));
        assertEquals("不能包含有用户名或者姓名的相关字符串", PasswordUtil.checkStrongPassword("Q#7mWEIx", USER));
        // Five equal characters in a row.
        assertEquals("不能有相同字符串连续4个以上", PasswordUtil.checkStrongPassword("Qm#77777x", USER));
        // Five digits rising by one here, and five falling by one on the next line.
        assertEquals("不能有连续数字字符串4个以上", PasswordUtil.checkStrongPassword("Qm#45678x", USER));
        assertEquals("不能有连续数字字符串4个以上", PasswordUtil.checkStrongPassword("Qm#87654x", USER));
        // Five letters in alphabet order here, and the same run reversed on the next line.
        assertEquals("不能有顺序排列字母4个以上", PasswordUtil.checkStrongPassword("Q#7bcdefk", USER));
        assertEquals("不能有顺序排列字母4个以上", PasswordUtil.checkStrongPassword("Q#7fedcbk", USER));
        // These five digits are not in sequence but still fail, under a rule checked after the
        // sequence rules.
        assertEquals("不能连续数字4个以上", PasswordUtil.checkStrongPassword("Qm#13579x", USER));
        // Nine letters in a row, with no digit or special character between them.
        assertEquals("不能连续字母7个以上", PasswordUtil.checkStrongPassword("7#QmxrtKwpz", USER));
        // "qwer" runs along the top letter row of a keyboard, and the next line has it reversed.
        assertEquals("密码应避免使用键盘排序", PasswordUtil.checkStrongPassword("Pq#qwer7Z", USER));
        assertEquals("密码应避免使用键盘排序", PasswordUtil.checkStrongPassword("Pq#rewq7Z", USER));
        assertNull(PasswordUtil.checkStrongPassword("Kq7#mPx2", USER));
        // Runs that stop one short of each limit pass.
        assertNull(PasswordUtil.checkStrongPassword("Qm#7777x0123bcdA", USER));
    }

    @Test
    public void passwordRulesWithoutUserAndMain() {
        // The one-argument form has its own message for null, different from the two-argument one.
        assertEquals("密码不能为空", PasswordUtil.checkStrongPassword(null));
        assertEquals("不要输入空格", PasswordUtil.checkStrongPassword("Ab1# cdEf"));
        // Letters and special characters, but no digit.
        assertEquals("请输入含数字、字母、特殊字符三种且长度至少8位", PasswordUtil.checkStrongPassword("ABCD#$%&"));
        // No user name, so no name rule.
        assertNull(PasswordUtil.checkStrongPassword("Zha#2019x"));
        assertEquals("不能有相同字符串连续4个以上", PasswordUtil.checkStrongPassword("Qm#77777x"));
        assertEquals("密码应避免使用键盘排序", PasswordUtil.checkStrongPassword("Pq#asdf7Z"));

        // main prints to System.out, so the stream is swapped for a buffer. The finally block puts
        // it back even if main throws, so later output is not swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            PasswordUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim drops the line ending, so main is expected to print exactly that one message.
        assertEquals("不要输入空格", printed.toString().trim());
    }

    @Test
    public void errorMessageOfAnEmptyOrPlainErrorBody() {
        // An empty body and a plain-text body. In both cases getMessage is expected to fall back
        // to the exception's own message.
        for (String body : new String[]{"", "Bad Gateway"}) {
            HttpException error = new HttpException(Response.error(502, ResponseBody.create(null, body)));
            assertEquals(error.getMessage(), Utils.getMessage(error));
        }
    }

    @Test
    public void fragmentDoBindingHoldsItsViews() {
        // The cards need the app's (AppCompat) theme, as in the app's screens.
        FragmentDoBinding binding = FragmentDoBinding.inflate(LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)));
        // Each binding field must be the very view object that findViewById returns from the root.
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.fl_container), binding.flContainer);
        assertSame(root.findViewById(R.id.mcv_all), binding.mcvAll);
        assertSame(root.findViewById(R.id.mcv_unfinish), binding.mcvUnfinish);
        assertSame(root.findViewById(R.id.mcv_finish), binding.mcvFinish);
        assertSame(root.findViewById(R.id.tv_all), binding.tvAll);
        assertSame(root.findViewById(R.id.tv_unfinish), binding.tvUnfinish);
        assertSame(root.findViewById(R.id.tv_finish), binding.tvFinish);
        // getBinding finds this binding from the root alone, so inflate must have tagged the root
        // with it.
        assertSame(binding, DataBindingUtil.getBinding(root));
    }
}

package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetActivityTest extends ModuleTest {

	private static SetActivity open() {
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	@Test
	public void opensWithThePhoneAccountItsBindingRealNameAndTheStandInsProfile() throws Exception {
		prefs().edit().putString("881001isphoneoracc", "0").putString("881001phone_name", "13900001111")
				.putString("bind_phone", "13812345678").putString("isshiming", "1").commit();
		SetActivity set = open();
		assertEquals("13900001111", text(set, "tv_nickname"));
		assertFalse(shown(set, "rl_set_mima"));
		assertFalse(v(set, "rl_set_shouji").isClickable());
		assertEquals("138****5678", text(set, "tv_set_shouji_"));
		assertEquals("已实名", text(set, "tv_set_shiming_"));
		await(() -> text(set, "tv_viplevel").equals("会员等级：3"));
		assertEquals("会员等级：3", text(set, "tv_viplevel"));
		assertEquals("小鱼", text(set, "tv_set_nick_name"));
	}

	@Test
	public void nicknameIsCheckedThenStoredByTheStandIn() throws Exception {
		SetActivity set = open();
		click(set, "rl_set_nick");
		assertTrue(shown(set, "lay_set_nick"));
		String[][] refused = { { "  ", "/昵称不能为空" }, { "a b", "/昵称不能含有特殊字符或空格" }, { "a", "/昵称不能小于两个字符" } };
		for (String[] name : refused) {
			type(set, "tv_set_nickname", name[0]);
			click(set, "tv_set_commit");
			assertEquals(name[1], text(set, "tv_nick_warn"));
		}
		type(set, "tv_set_nickname", "新昵称");
		click(set, "tv_set_commit");
		await(() -> shown(set, "lay_set"));
		assertEquals("新昵称", text(set, "tv_set_nick_name"));
		assertFalse(shown(set, "lay_set_nick"));
		SetActivity again = open();
		await(() -> text(again, "tv_set_nick_name").equals("新昵称"));
		assertEquals("新昵称", text(again, "tv_set_nick_name"));
	}

	@Test
	public void phoneIsBoundThenUnboundWithTheStandInsCode() throws Exception {
		SetActivity set = open();
		click(set, "rl_set_shouji");
		assertEquals("手机绑定", text(set, "tv_set"));
		type(set, "et_set_shouji", "1381234567");
		click(set, "tv_get_yan");
		assertToast("请输入正确的手机号");
		type(set, "et_set_shouji", "13812345678");
		click(set, "tv_get_yan");
		await(() -> stub.sms("13812345678") != null && text(set, "tv_get_yan").equals("59秒后重试"));
		assertEquals("59秒后重试", text(set, "tv_get_yan"));
		assertFalse(v(set, "tv_get_yan").isClickable());
		type(set, "et_set_yan", "123");
		click(set, "tv_set_shouji_commit");
		assertToast("验证码错误");
		type(set, "et_set_yan", stub.sms("13812345678"));
		click(set, "tv_set_shouji_commit");
		await(() -> shown(set, "lay_set"));
		assertEquals("13812345678", prefs().getString("bind_phone", ""));
		assertEquals("138****5678", text(set, "tv_set_shouji_"));

		click(set, "rl_set_shouji");
		assertEquals("解除绑定", text(set, "tv_set"));
		click(set, "tv_get_yan");
		await(() -> stub.sms("13812345678") != null);
		type(set, "et_set_yan", stub.sms("13812345678"));
		click(set, "tv_set_shouji_commit");
		await(() -> shown(set, "lay_set"));
		assertEquals("", prefs().getString("bind_phone", "-"));
		assertEquals("", text(set, "tv_set_shouji_"));
	}

	@Test
	public void realNameIsCheckedRecordedAndThenClosed() throws Exception {
		SetActivity set = open();
		click(set, "rl_set_shiming");
		click(set, "tv_set_shiming_commit");
		assertToast("请输入姓名");
		type(set, "et_set_ming", "张三");
		type(set, "et_set_zheng", "11010119900101123");
		click(set, "tv_set_shiming_commit");
		assertToast("请输入正确的身份证号码");
		type(set, "et_set_zheng", "110101199001011234");
		click(set, "tv_set_shiming_commit");
		await(() -> shown(set, "lay_set"));
		assertEquals("已实名", text(set, "tv_set_shiming_"));
		assertEquals("1", prefs().getString("isshiming", ""));
		click(set, "rl_set_shiming");
		assertTrue(shown(set, "lay_set"));
		assertFalse(shown(set, "lay_set_shiming"));
	}

	@Test
	public void passwordRulesApplyInOrderAndTheStandInChecksTheOldOne() throws Exception {
		SetActivity set = open();
		click(set, "rl_set_mima");
		String[][] refused = { { "", "1234567", "1234567", "请输入原密码" }, { "123456", "12345", "1234567", "新密码不合要求" },
				{ "123456", "1234567", "12345", "确认密码不合要求" }, { "123456", "1234567", "7654321", "确认密码错误" },
				{ "000000", "1234567", "1234567", "原密码不正确" } };
		for (String[] p : refused) {
			type(set, "et_set_old_mima", p[0]);
			type(set, "et_set_new_mima", p[1]);
			type(set, "et_confirm_new_mima", p[2]);
			click(set, "tv_set_mima_commit");
			assertToast(p[3]);
			assertTrue(shown(set, "lay_set_mima"));
		}
		type(set, "et_set_old_mima", "123456");
		click(set, "tv_set_mima_commit");
		assertToast("修改成功");
		await(() -> shown(set, "lay_set"));
		assertEquals("", text(set, "et_set_old_mima") + text(set, "et_set_new_mima") + text(set, "et_confirm_new_mima"));
	}

	@Test
	public void backCloseAndTheBackKeyReturnToTheListThenFinish() throws Exception {
		SetActivity set = open();
		for (String back : new String[] { "back", "close", "key" }) {
			click(set, "rl_set_mima");
			assertFalse(shown(set, "lay_set"));
			assertTrue(shown(set, "back"));
			if (back.equals("key")) {
				set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else {
				click(set, back);
			}
			assertTrue(shown(set, "lay_set"));
			assertEquals(View.GONE, v(set, "lay_set_mima").getVisibility());
			assertTrue(shown(set, "tv_logo"));
			assertFalse(set.isFinishing());
		}
		click(set, "close");
		assertTrue(set.isFinishing());
		SetActivity keyed = open();
		keyed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(keyed.isFinishing());
	}
}

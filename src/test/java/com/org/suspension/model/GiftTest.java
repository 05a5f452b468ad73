package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import fly.fish.asdk.GameArgs;
import fly.fish.asdk.MyApplication;

public class GiftTest extends ModuleTest {

	@Test
	public void giftCenterShowsTheGameContactsCopiesThemAndOpensWeChat() throws Exception {
		click(GameExample.openBall(game), "menu_gift_layout");
		GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		await(() -> text(gift, "qq_tv").equals("官方QQ：800800800"));
		assertEquals("官方QQ：800800800", text(gift, "qq_tv"));
		assertEquals("官方邮箱：service@game.example", text(gift, "email_tv"));

		click(gift, "qq_tv");
		assertEquals("800800800", clip());
		assertToast("已复制");
		click(gift, "email_tv");
		assertEquals("service@game.example", clip());

		click(gift, "lay_erweima");
		assertEquals(WxpubaddressActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownGameAndFailedRequestToastAndLeaveTheTexts() throws Exception {
		MyApplication.getAppContext().setGameArgs(new GameArgs("10001", "9999", "asdk_10001", "88"));
		GiftActivity unknown = Robolectric.buildActivity(GiftActivity.class).setup().get();
		assertToast("未找到该游戏的联系方式");
		assertEquals("官方QQ：暂无", text(unknown, "qq_tv"));

		stub.stop();
		stub = null;
		GiftActivity failed = Robolectric.buildActivity(GiftActivity.class).setup().get();
		assertToast("网络错误");
		assertEquals("官方邮箱：暂无", text(failed, "email_tv"));
	}
}

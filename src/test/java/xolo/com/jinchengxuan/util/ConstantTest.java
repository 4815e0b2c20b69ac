package xolo.com.jinchengxuan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rule that reads a code out of a scanned link. */
public class ConstantTest {
    @Test
    public void theCodeIsWhatFollowsTheLastEqualsSign() {
        assertEquals("8801", Constant.getSubCode("https://shop.example/goods?from=app&code=8801"));
        assertEquals("", Constant.getSubCode("https://shop.example/goods?code="));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textWithoutAnEqualsSignHasNoCode() {
        Constant.getSubCode("8801");
    }
}

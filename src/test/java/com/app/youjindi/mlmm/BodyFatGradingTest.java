/*
 * Pins the grade text and colour that BodyFatScaleCaculateUtil.fatMapValue returns just at and
 * just past each band edge. Each test calls person before grades, because fatMapValue is static
 * and takes no person, so the stored profile decides it. A test that changes sex, age or weight
 * calls person again before the next checks. Where a test checks the edge value itself, such as
 * BMI 18.5 or weight 53 kg, that value keeps the lower grade and anything above it moves up.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.app.youjindi.mlmm.BodyFatScaleManager.scan.BodyFatScaleCaculateUtil;
import com.norridor.huibase.BaseModel.MlmmUserModel;
import com.norridor.huibase.Utils.CommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grading rules the report rests on (BodyFatScaleCaculateUtil): each band's edges, with
 * decimals, by sex, age and weight.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyFatGradingTest {

    /** Stores the person the graders read, as the scan screen does. */
    private static void person(int sex, int age, int height, int weight) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The profile is saved under these two keys before the util is built, so whatever the
        // constructor reads belongs to this person. The first and last constructor arguments stay
        // the same on every call.
        new CommonPreferences(context).saveMlmmUserModel(context, "usermodel", "mlmmuser",
                new MlmmUserModel(1, sex, age, height, weight, 0));
        // The instance is discarded; the call is made only for its construction, and it has to
        // come after the save.
        new BodyFatScaleCaculateUtil(context);
    }

    /** Each pair: value, expected grade. */
    private static void grades(String metric, Object... pairs) {
        // Steps two at a time, so pairs must have an even length; an odd count throws
        // ArrayIndexOutOfBoundsException on the last value.
        for (int i = 0; i < pairs.length; i += 2) {
            // Integers such as 25 and decimals such as 18.4 both arrive boxed, so each is read
            // through Number as a double.
            double value = ((Number) pairs[i]).doubleValue();
            // The message names the metric and the value, e.g. "BMI 18.5", so a failure shows
            // which edge moved. Only the map's "value" entry is compared here.
            assertEquals(metric + " " + value, pairs[i + 1], BodyFatScaleCaculateUtil.fatMapValue(metric, value).get("value"));
        }
    }

    @Test
    public void bmiBands() throws Exception {
        person(2, 28, 160, 55);
        // With sex code 2 and age 28, 18.5 still gets the lowest grade and 18.6 the next, so the
        // first edge is 18.5 itself. The later edges sit at 25, 30 and 35 in the same way.
        grades("BMI", 18.4, "偏瘦", 18.5, "偏瘦", 18.6, "标准", 18.9, "标准", 25, "标准", 25.1, "偏胖",
                30, "偏胖", 30.1, "肥胖", 35, "肥胖", 35.1, "严重");
        // Colour follows the grade: the lowest BMI grade maps to blue and the highest to red.
        assertEquals("blue", BodyFatScaleCaculateUtil.fatMapValue("BMI", 18.5).get("color"));
        assertEquals("red", BodyFatScaleCaculateUtil.fatMapValue("BMI", 35.1).get("color"));
    }

    @Test
    public void weightBandsFollowHeight() throws Exception {
        // Sex code 1 at 170 cm; the edges below belong to that height, while the value graded is
        // the one passed, not the stored 70 kg.
        person(1, 40, 170, 70);
        // 170 cm: 53, 72, 87 and 101 kg.
        grades("体重", 53, "偏瘦", 53.1, "标准", 72, "标准", 72.1, "偏胖", 87, "偏胖", 87.1, "肥胖", 101, "肥胖", 101.1, "严重");
    }

    @Test
    public void bodyFatBySexAndAge() throws Exception {
        // For the same sex, ages 29 and 30 differ by one point at every edge, e.g. 10 against 11
        // for the lowest, so 30 opens the older band. Sex code 2 sits ten points higher at age 29,
        // 20 against 10.
        person(1, 29, 170, 70);
        grades("体脂率", 10, "偏低", 10.1, "标准", 21, "标准", 21.1, "偏高", 26, "偏高", 26.1, "高");
        person(1, 30, 170, 70);
        grades("体脂率", 11, "偏低", 11.1, "标准", 22, "标准", 22.1, "偏高", 27, "偏高", 27.1, "高");
        person(2, 29, 160, 55);
        grades("体脂率", 20, "偏低", 20.1, "标准", 31, "标准", 31.1, "偏高", 38, "偏高", 38.1, "高");
        person(2, 30, 160, 55);
        grades("体脂率", 21, "偏低", 21.1, "标准", 32, "标准", 32.1, "偏高", 39, "偏高", 39.1, "高");
    }

    @Test
    public void boneMassBySexAndWeight() throws Exception {
        // Bone mass grades by weight band. For sex code 1 the standard range is 2.5 to 2.6 at 59
        // kg, 2.9 to 3.0 at 60 kg and 3.2 to 3.3 at 75 kg, so new bands start at 60 and 75. For
        // sex code 2 they start at 45 and 60.
        person(1, 30, 170, 59);
        grades("骨量", 2.4, "不足", 2.5, "标准", 2.6, "标准", 2.7, "优秀");
        person(1, 30, 170, 60);
        grades("骨量", 2.8, "不足", 2.9, "标准", 3.0, "标准", 3.1, "优秀");
        person(1, 30, 170, 75);
        grades("骨量", 3.1, "不足", 3.2, "标准", 3.3, "标准", 3.4, "优秀");
        person(2, 30, 160, 44);
        grades("骨量", 1.7, "不足", 1.8, "标准", 1.9, "标准", 2.0, "优秀");
        person(2, 30, 160, 45);
        grades("骨量", 2.1, "不足", 2.2, "标准", 2.3, "标准", 2.4, "优秀");
        person(2, 30, 160, 60);
        grades("骨量", 2.4, "不足", 2.5, "标准", 2.6, "标准", 2.7, "优秀");
    }

    @Test
    public void basalMetabolismBySexAgeAndWeight() throws Exception {
        // The computed figure itself is still graded below standard and half a unit above it
        // passes, so the edge is exactly the formula result. Ages 25 and 30 use different
        // coefficients for sex code 1.
        person(1, 25, 170, 70);   // 70 × 15.3 + 679 = 1750
        grades("基础代谢", 1750, "未达标", 1750.5, "达标");
        person(1, 30, 170, 70);   // 70 × 11.6 + 879 = 1691
        grades("基础代谢", 1691, "未达标", 1691.5, "达标");
        person(2, 25, 160, 55);   // 55 × 14.7 + 496 = 1304.5
        grades("基础代谢", 1304.5, "未达标", 1305, "达标");
        // Age 17 selects a different coefficient pair for sex code 2 than age 25 does.
        person(2, 17, 160, 50);   // 50 × 12.2 + 746 = 1356
        grades("基础代谢", 1356, "未达标", 1356.5, "达标");
    }

    @Test
    public void muscleWaterProteinBySex() throws Exception {
        person(1, 30, 170, 70);
        // For sex code 1 the standard ranges are: muscle above 40 up to 60, water above 55 up to
        // 65, protein above 16 up to 18.
        grades("肌肉率", 40, "不足", 40.5, "标准", 60, "标准", 60.5, "优秀");
        grades("水分", 55, "不足", 55.8, "标准", 65, "标准", 65.5, "优秀");
        grades("蛋白质", 16, "偏低", 16.5, "标准", 18, "标准", 18.5, "偏高");
        person(2, 30, 160, 55);
        // Sex code 2 lowers each range: muscle above 30 up to 50, water above 45 up to 55, protein
        // above 14 up to 16.
        grades("肌肉率", 30, "不足", 30.5, "标准", 50, "标准", 50.5, "优秀");
        grades("水分", 45, "不足", 45.5, "标准", 55, "标准", 55.5, "优秀");
        grades("蛋白质", 14, "偏低", 14.5, "标准", 16, "标准", 16.5, "偏高");
    }

    @Test
    public void visceralFat() throws Exception {
        person(2, 30, 160, 55);
        // Visceral fat keeps the standard grade up to 9. It takes the middle grade from 9.5
        // through 14 and the top grade past 14.
        grades("内脏脂肪", 9, "标准", 9.5, "警惕", 14, "警惕", 14.5, "危险");
        // Body age 80 and subcutaneous fat 40 are each checked at one value only, and both grade
        // as standard.
        grades("身体年龄", 80, "标准");
        grades("皮下脂肪率", 40, "标准");
    }
}

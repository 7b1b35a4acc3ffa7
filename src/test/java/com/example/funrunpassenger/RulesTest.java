/*
 * Unit checks of the fare, age, input-validation and stored-user helpers. Each test calls the
 * static helpers directly with the app context from AppTest and reads back the returned value or
 * the toast shown. The storage test asserts that storage starts empty, then writes a full user and
 * after it a blank one, so its asserts depend on that order.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.AgeCalculator;
import com.example.funrunpassenger.util.FareCalculator;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Validator;
import com.google.gson.Gson;

import org.junit.Test;

import java.time.Year;

public class RulesTest extends AppTest {
    // FareCalculator: per km up to 12 km plus time, base plus per km beyond, the minimum fare.
    @Test
    public void fare() {
        // The 0.001f tolerance means the float the calculator returns must land within a
        // thousandth of the expected fare.
        assertEquals(20.7f, FareCalculator.calculateFare(10000, 600), 0.001f);
        // This case has zero time, so only distance drives the result; the next, shorter trip is
        // where the minimum fare named above applies.
        assertEquals(38.16f, FareCalculator.calculateFare(20000, 0), 0.001f);
        assertEquals(9f, FareCalculator.calculateFare(2000, 120), 0.001f);
    }

    // AgeCalculator: years since the birth year; empty, year 0 or this year: 0.
    @Test
    public void age() {
        // The birth year is derived from the current year, so the expected 30 holds whenever the
        // test runs. The birthday is 1 June and the answer is still 30 even before June, so the
        // calculator counts calendar years, not full birthdays.
        int year = Year.now().getValue();
        assertEquals(30, AgeCalculator.calculateAge((year - 30) + "-06-01"));
        assertEquals(0, AgeCalculator.calculateAge(""));
        // An all-zero date gives 0, not the current year minus 0.
        assertEquals(0, AgeCalculator.calculateAge("0000-00-00"));
        assertEquals(0, AgeCalculator.calculateAge(year + "-01-01"));
    }

    // Validator: phone empty, wrong length, ok; passwords of other length, other text, same; logged in needs mobile and id.
    @Test
    public void validator() {
        // Each failing check shows its own toast, and each assert follows its call directly, which
        // ties each message to one check.
        assertFalse(Validator.validatePhone(app, ""));
        assertEquals("手机号码不能为空", toast());
        // Ten digits are refused, while the eleven-digit number below passes.
        assertFalse(Validator.validatePhone(app, "1380000000"));
        assertEquals("手机号码格式不正确", toast());
        assertTrue(Validator.validatePhone(app, "13800000000"));
        // "abc" and "abcd" also differ in text, yet the length message wins, so length is checked
        // before content.
        assertFalse(Validator.validatePassword(app, "abc", "abcd"));
        assertEquals("密码长度不一致", toast());
        assertFalse(Validator.validatePassword(app, "abc", "abd"));
        assertEquals("前后密码不一致", toast());
        assertTrue(Validator.validatePassword(app, "abc", "abc"));
        // isLoggedIn needs both a non-empty mobile and a non-zero id; each change below flips
        // exactly one of them.
        UserBean user = new UserBean();
        user.setId(7);
        user.setMobile("");
        assertFalse(Validator.isLoggedIn(user));
        user.setMobile("13800000000");
        assertTrue(Validator.isLoggedIn(user));
        user.setId(0);
        assertFalse(Validator.isLoggedIn(user));
    }

    // UserStorage: empty storage is logged out; a saved user loads back whole; a blank user logs out; the last order number stays.
    @Test
    public void userStorage() {
        // This only holds if storage is empty when the test starts.
        assertFalse(Validator.isLoggedIn(UserStorage.loadUser(app)));
        assertEquals("", UserStorage.getLastOrderNum(app));
        String json = "{\"id\":7,\"name\":\"小王\",\"birthday\":\"1990-01-01\",\"sex\":1,\"person_sign\":\"你好\","
                + "\"mobile\":\"13800000000\",\"auth_time\":99,\"auth\":\"a1\",\"avatar_url\":\"http://127.0.0.1/a\"}";
        Gson gson = new Gson();
        UserStorage.saveUser(app, gson.fromJson(json, UserBean.class));
        // The user is re-serialised and compared with the input string, so every field must
        // survive the save and load in the same order, because Gson writes fields in declaration
        // order.
        assertEquals(json, gson.toJson(UserStorage.loadUser(app)));
        UserStorage.saveLastOrderNum(app, "202405010900000001");
        // A blank UserBean is what logging out stores, and the order number saved separately must
        // survive it.
        UserStorage.saveUser(app, new UserBean());
        assertFalse(Validator.isLoggedIn(UserStorage.loadUser(app)));
        assertEquals("202405010900000001", UserStorage.getLastOrderNum(app));
    }
}

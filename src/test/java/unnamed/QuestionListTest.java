/*
 * Checks JsonParser.parseQuestions against a data array that holds two good items, then one item
 * without an answer, then another good item. Only the first two are expected back, so parsing
 * stops at the failing item rather than skipping it. Ids and character counts are accepted whether
 * they are given as numbers or as strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;

/** The guess-picture question list (questions.json) as JsonParser reads it. */
public class QuestionListTest {

    @Test
    public void parseQuestionsReadsEachItemAndStopsAtTheFirstBadOne() throws Exception {
        ArrayList<Question> questions = JsonParser.instance.parseQuestions(new JSONObject("{\"data\":["
                + "{\"id\":\"7\",\"question\":\"Màu gì?\",\"linkimg\":\"/p7.png\",\"answer\":\"a1\",\"numberofchar\":3},"
                + "{\"id\":8,\"question\":\"Con gì?\",\"linkimg\":\"/p8.png\",\"answer\":\"b2\",\"numberofchar\":\"4\"},"
                + "{\"id\":\"9\",\"question\":\"Quả gì?\",\"linkimg\":\"/p9.png\",\"numberofchar\":2},"
                + "{\"id\":\"10\",\"question\":\"Hoa gì?\",\"linkimg\":\"/p10.png\",\"answer\":\"d4\",\"numberofchar\":5}]}"));
        assertEquals(2, questions.size());
        Question first = questions.get(0);
        assertEquals("7", first.getId());
        assertEquals("Màu gì?", first.getQuestion());
        assertEquals("/p7.png", first.getLinkimg());
        assertEquals("a1", first.getAnswer());
        assertEquals(3, first.getNumberofchar());
        // The second item's numeric id 8 is expected back as the string "8", and its string count
        // "4" as the int 4.
        assertEquals("8", questions.get(1).getId());
        assertEquals(4, questions.get(1).getNumberofchar());
        // An object without a data array is expected to give an empty list, not an exception.
        assertEquals(0, JsonParser.instance.parseQuestions(new JSONObject("{\"questions\":[]}")).size());
    }
}

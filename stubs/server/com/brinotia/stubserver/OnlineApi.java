package com.brinotia.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The online challenge's questions and the special topics with theirs; answers
 * OnlineGameInterface and SpecialInterface. Questions are served by id from the start asked for
 * (the app asks from the id after the last one it answered, so question ids begin at 2); a topic's
 * subjectNum is the number of questions it holds. Pictures and sounds are files of DataApi's
 * folder, addressed from the request's base URL.
 */
public class OnlineApi {
    public final List<JsonObject> questions = new ArrayList<>();
    public final List<JsonObject> topics = new ArrayList<>();
    public final Map<Integer, List<JsonObject>> subjects = new LinkedHashMap<>();

    OnlineApi(StubServer server) {
        questions.add(tiles(2, "小明", "字谜：一口咬掉牛尾巴（打一字）", "", "告", "“牛”去掉尾巴，下面加“口”，就是“告”。"));
        questions.add(tiles(3, "小红", "字谜：千里相逢（打一字）", "", "重", "“千”“里”上下相叠，成“重”。"));
        questions.add(choice(4, "王老师", "一个人从二十层楼的窗户跳下来，却一点没受伤，为什么？", "",
                "他是超人##楼下有气垫##他是往屋里跳的##他在做梦", "C", "窗户外跳进屋里，当然不会受伤。"));
        questions.add(choice(5, "小刚", "看图：图中画的是什么形状？", "online_circle.png", "正方形##圆形##三角形##五角星", "B", ""));
        questions.add(tiles(6, "小明", "字谜：十五天（打一字）", "", "胖", "十五天是半个月，“半”加“月”成“胖”。"));
        questions.add(tiles(7, "小红", "字谜：一人一张口，口下长只手（打一字）", "", "拿", "“人”“一”“口”合成“合”，下面加“手”，成“拿”。"));
        questions.add(choice(8, "王老师", "小明的妈妈有三个孩子，老大叫一毛，老二叫二毛，老三叫什么？", "",
                "三毛##四毛##小明##一元", "C", "题目开头就说了，这是小明的妈妈。"));
        questions.add(tiles(9, "小刚", "看图：图中方块是什么颜色？", "online_blue.png", "蓝色", ""));
        questions.add(choice(10, "小明", "什么东西越洗越脏？", "", "衣服##水##手帕##碗", "B", "东西洗干净了，水却变脏了。"));
        questions.add(tiles(11, "小红", "脑筋急转弯：什么书在书店里买不到？", "", "秘书", "秘书是人，不是书。"));
        questions.add(choice(12, "王老师", "一年中哪个月有二十八天？", "", "二月##每个月##闰月##十二月", "B", "每个月都有第二十八天。"));
        questions.add(tiles(13, "小刚", "字谜：山上还有山（打一字）", "", "出", "两个“山”上下相叠，成“出”。"));
        questions.add(choice(14, "小明", "把一头大象放进冰箱，一共要几步？", "", "一步##两步##三步##四步", "C",
                "打开冰箱门，把大象放进去，关上冰箱门。"));
        questions.add(tiles(15, "小红", "字谜：一月七日（打一字）", "", "脂", "“月”“七”“日”合成“脂”。"));

        topic(1, 101, "字谜专题", "四道字谜，猜一猜都是什么字。",
                tiles(1001, "", "字谜：日月同辉（打一字）", "", "明", ""),
                tiles(1002, "", "字谜：上下一体（打一字）", "", "卡", ""),
                tiles(1003, "", "字谜：木字多一撇（打一字）", "", "禾", ""),
                choice(1004, "", "字谜：四面都是山，山山都相连（打一字）", "", "出##田##山##回", "B", ""));
        JsonObject sound = choice(2002, "", "", "special_silence.wav", "有声音##一片寂静", "B", "");
        sound.addProperty("questionType", 2);
        topic(2, 102, "看图听音", "看一看，听一听，再作答。",
                tiles(2001, "", "看图：图中是什么形状？", "online_circle.png", "圆形", ""),
                sound,
                tiles(2003, "", "有头无颈，有眼无眉，无脚能走，有翅难飞（打一动物）", "", "鱼", ""));

        server.route("GET", "question/online/list", r -> {
            int start = r.intParam("start", 1);
            int size = r.intParam("size", 10);
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject question : questions) {
                if (question.get("id").getAsInt() >= start && page.size() < size) {
                    page.add(withUrl(question, r.baseUrl()));
                }
            }
            return StubServer.ok(page);
        });
        server.route("GET", "question/special/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject topic : topics) {
                JsonObject item = topic.deepCopy();
                item.addProperty("subjectNum", subjects.get(topic.get("passType").getAsInt()).size());
                item.addProperty("menuImg", r.baseUrl() + "data/file/special_menu.png");
                item.addProperty("tongGuanBgImg", r.baseUrl() + "data/file/special_tongguan.png");
                list.add(item);
            }
            return StubServer.ok(list);
        });
        server.route("GET", "question/special/subject/{passType}", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject question : subjects.getOrDefault(r.intParam("passType", 0), new ArrayList<>())) {
                list.add(withUrl(question, r.baseUrl()));
            }
            return StubServer.ok(list);
        });
    }

    private void topic(int id, int passType, String title, String menuDesc, JsonObject... questions) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", id);
        topic.addProperty("passType", passType);
        topic.addProperty("title", title);
        topic.addProperty("menuDesc", menuDesc);
        topics.add(topic);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject question : questions) {
            list.add(question);
        }
        subjects.put(passType, list);
    }

    private static JsonObject tiles(int id, String nickName, String title, String img, String answer, String explain) {
        return question(id, nickName, title, img, 1, answer, "", explain);
    }

    private static JsonObject choice(int id, String nickName, String title, String img, String selection, String answer, String explain) {
        return question(id, nickName, title, img, 2, answer, selection, explain);
    }

    private static JsonObject question(int id, String nickName, String title, String img, int answerType,
                                       String answer, String selection, String explain) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("nickName", nickName);
        question.addProperty("title", title);
        question.addProperty("imgPath", img);
        question.addProperty("answerType", answerType);
        question.addProperty("questionType", 1);
        question.addProperty("rightAnswer", answer);
        question.addProperty("questionSelection", selection);
        question.addProperty("explain", explain);
        return question;
    }

    /** The question with its picture or sound file as an address of this server. */
    private static JsonObject withUrl(JsonObject question, String baseUrl) {
        JsonObject copy = question.deepCopy();
        String img = question.get("imgPath").getAsString();
        if (!img.isEmpty()) {
            copy.addProperty("imgPath", baseUrl + "data/file/" + img);
        }
        return copy;
    }
}

/*
 * Stand-in data for the servers the forum client talks to, which cannot be had: the forum's API
 * server (users, boards, threads, posts, micro-blog, private messages), the update server and the
 * statistics / feedback collectors. Everything lives in memory; reset() puts the seed back.
 * Tests read and change it through the public methods below (call them from any thread; they
 * lock the store like the request handlers do).
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps in-memory maps and lists of users, boards, threads with their posts, weibos, comments,
 * follows, conversations, smileys, stored files and collector uploads, and gives each new record
 * its id from a per-kind counter that starts at 1. The constructor seeds the data, so ids depend
 * on the order in which seed() creates records. Unread state is kept as flags on the records
 * (mentions, comment unread, follow seen, letter read, feedSeen), and condition() turns these into
 * five counts. The public methods are synchronized, while the package helpers that create records
 * are not.
 */
public final class Store {

    // ---- records (public fields, so tests can look at them) ----

    public static final class User {
        public int uid;
        public String username, password, signature, location, honor, birthday, ltitle, icon;
        public int gender, credit, signDays;
        public LocalDate lastSign;
        /** The highest feed mid this user has seen (the new-weibo flag compares against it). */
        public int feedSeen;
        public final Map<Integer, Long> favThreads = new LinkedHashMap<>();
        public final Set<Integer> favBoards = new LinkedHashSet<>();
        public final Set<Integer> bought = new LinkedHashSet<>();
    }

    public static final class Board {
        public int fid, parent, contentMin = 2;
        public String name;
        public boolean allowPost = true;
        public final List<TopicType> types = new ArrayList<>();
    }

    public static final class TopicType {
        public int id, fid, upid;
        public String name;
    }

    public static final class Topic {
        public int tid, fid, authorUid, type, childType, hits;
        public String subject;
        public boolean top, locked;
        public long postdate;
        /** posts.get(0) is the thread's own post; the rest are the replies in order. */
        public final List<Post> posts = new ArrayList<>();
    }

    public static final class Post {
        public int pid, tid, authorUid, price;
        public String subject = "", content = "", hidden = "";
        public long postdate;
    }

    public static final class Weibo {
        public int mid, uid, type, transmitOf, objectId;
        public String content = "", title = "", fname = "", source = "weibo";
        public boolean image;
        public long postdate;
        /** Users named with @ who have not opened their mentions list since. */
        public final Set<Integer> unreadMentions = new LinkedHashSet<>();
    }

    public static final class Comment {
        public int cid, mid, uid;
        public String content;
        public long postdate;
        /** Unread for the owner of the commented weibo. */
        public boolean unread;
    }

    public static final class Follow {
        public int from, to;
        public long time;
        /** False until the followed user opens their fans list. */
        public boolean seen;
    }

    public static final class Conversation {
        public int mid, starter, partner;
        public String subject;
        public final List<Letter> letters = new ArrayList<>();
    }

    public static final class Letter {
        public int rid, senderUid;
        public String content;
        public long time;
        /** False until the receiver reads the conversation. */
        public boolean read;
    }

    public static final class Smiley {
        public final String code, file;
        public final boolean weibo;
        Smiley(String code, String file, boolean weibo) { this.code = code; this.file = file; this.weibo = weibo; }
    }

    /** A stored upload (an avatar, a post's photo, a weibo's picture). */
    public static final class Blob {
        public final byte[] bytes;
        public final String contentType;
        Blob(byte[] bytes, String contentType) { this.bytes = bytes; this.contentType = contentType; }
    }

    /** One POST to the statistics collector ("stats") or the feedback address ("feedback"). */
    public static final class Upload {
        public final String kind;
        public final Map<String, String> fields;
        public final long time = System.currentTimeMillis();
        Upload(String kind, Map<String, String> fields) { this.kind = kind; this.fields = fields; }
    }

    // ---- state ----

    final String base;
    final String appVersion;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Board> boards = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Weibo> weibos = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    final List<Smiley> smileys = new ArrayList<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Map<String, Blob> files = new LinkedHashMap<>();
    final List<Upload> uploads = new ArrayList<>();
    int nextUid = 1, nextFid = 1, nextTid = 1, nextPid = 1, nextMid = 1, nextCid = 1, nextConv = 1, nextRid = 1, nextFile = 1;
    String latestVersion;
    String updateDescription = "修复了若干问题，提升了稳定性。";
    byte[] packageBytes;
    final long now = time();

    Store(String base, String appVersion) {
        this.base = base;
        this.appVersion = appVersion;
        this.latestVersion = appVersion;
        this.packageBytes = ("stand-in package, version " + appVersion + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        seed();
    }

    // ---- public look-ups and settings for tests ----

    public synchronized String baseUrl() { return base; }
    public synchronized User user(String username) {
        for (User u : users.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }
    public synchronized User user(int uid) { return users.get(uid); }
    public synchronized Board board(int fid) { return boards.get(fid); }
    public synchronized Topic thread(int tid) { return topics.get(tid); }
    public synchronized List<Topic> threads(int fid) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics.values()) if (t.fid == fid) out.add(t);
        return out;
    }
    public synchronized Topic threadBySubject(String subject) {
        for (Topic t : topics.values()) if (t.subject.equals(subject)) return t;
        return null;
    }
    public synchronized Weibo weibo(int mid) { return weibos.get(mid); }
    public synchronized List<Weibo> weibosBy(String username) {
        List<Weibo> out = new ArrayList<>();
        int uid = uid(username);
        for (Weibo w : weibos.values()) if (w.uid == uid) out.add(w);
        return out;
    }
    public synchronized List<Comment> commentsOn(int mid) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.mid == mid) out.add(c);
        return out;
    }
    public synchronized Conversation conversation(int mid) { return conversations.get(mid); }
    public synchronized List<Conversation> conversationsOf(String username) {
        int uid = uid(username);
        List<Conversation> out = new ArrayList<>();
        for (Conversation c : conversations.values()) if (c.starter == uid || c.partner == uid) out.add(c);
        return out;
    }
    public synchronized boolean follows(String from, String to) { return findFollow(uid(from), uid(to)) != null; }

    /** The unread counts message.condition answers for this user. */
    public synchronized int[] condition(String username) { return condition(user(username)); }

    /** A Cookie header value that the server accepts as this user's session. */
    public synchronized String cookieFor(String username) {
        return "_winduser=" + StandInServer.token(uid(username)) + "; path=/";
    }

    public synchronized String latestVersion() { return latestVersion; }
    public synchronized void setLatestVersion(String version) { latestVersion = version; }
    public synchronized void setUpdateDescription(String text) { updateDescription = text; }
    public synchronized byte[] packageBytes() { return packageBytes.clone(); }
    public synchronized void setPackageBytes(byte[] bytes) { packageBytes = bytes.clone(); }

    public synchronized List<Upload> uploads() { return new ArrayList<>(uploads); }
    public synchronized List<Upload> uploads(String kind) {
        List<Upload> out = new ArrayList<>();
        for (Upload u : uploads) if (u.kind.equals(kind)) out.add(u);
        return out;
    }
    public List<Upload> statsUploads() { return uploads("stats"); }
    public List<Upload> feedbackUploads() { return uploads("feedback"); }
    public synchronized Blob file(String path) { return files.get(path); }

    /** A new private message from one user to another (a new conversation); returns its mid. */
    public synchronized int sendMessage(String from, String to, String subject, String content) {
        return newConversation(uid(from), uid(to), subject, Html.fromText(this, content));
    }

    /** A new weibo by this user (its @-mentions become unread for the named users); returns its mid. */
    public synchronized int postWeibo(String username, String content) {
        return newWeibo(uid(username), Html.fromText(this, content), false).mid;
    }

    /** A comment on a weibo, unread for the weibo's owner; returns its cid. */
    public synchronized int commentWeibo(String username, int mid, String content) {
        return newComment(uid(username), mid, Html.fromText(this, content)).cid;
    }

    /** A new thread in a board; returns its tid. */
    public synchronized int postThread(String username, int fid, String subject, String content) {
        return newTopic(fid, uid(username), Html.escape(subject), Html.fromText(this, content), 0, 0).tid;
    }

    /** A reply to a thread; returns its pid. */
    public synchronized int reply(String username, int tid, String content) {
        return newPost(topics.get(tid), uid(username), "", Html.fromText(this, content)).pid;
    }

    /** Makes one user follow another (a new, unseen fan for the followed user). */
    public synchronized void follow(String from, String to) { addFollow(uid(from), uid(to), false); }

    // ---- helpers shared with Api ----

    int uid(String username) {
        User u = user(username);
        if (u == null) throw new IllegalArgumentException("no user " + username);
        return u.uid;
    }

    String abs(String path) { return path.startsWith("http") ? path : base + path; }

    /**
     * Seconds now. Inside Robolectric's sandbox System.currentTimeMillis() is the paused clock
     * that the app's own date formatting also reads, so "N 分钟前" comes out right there.
     */
    long time() { return System.currentTimeMillis() / 1000; }

    Follow findFollow(int from, int to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return f;
        return null;
    }

    boolean addFollow(int from, int to, boolean seen) {
        if (from == to || findFollow(from, to) != null) return false;
        Follow f = new Follow();
        f.from = from; f.to = to; f.time = time(); f.seen = seen;
        follows.add(f);
        return true;
    }

    List<Integer> followed(int uid) {
        List<Integer> out = new ArrayList<>();
        for (Follow f : follows) if (f.from == uid) out.add(f.to);
        Collections.sort(out);
        return out;
    }

    List<Integer> fans(int uid) {
        List<Integer> out = new ArrayList<>();
        for (Follow f : follows) if (f.to == uid) out.add(f.from);
        Collections.sort(out);
        return out;
    }

    int[] condition(User me) {
        int letters = 0, mentions = 0, unreadComments = 0, newFeed = 0, newFans = 0;
        // one a conversation with a letter new to this user: the client lowers it by one for each it opens
        for (Conversation c : conversations.values()) {
            boolean unread = false;
            for (Letter l : c.letters) unread |= !l.read && l.senderUid != me.uid;
            if (unread && (c.starter == me.uid || c.partner == me.uid)) letters++;
        }
        List<Integer> feed = followed(me.uid);
        for (Weibo w : weibos.values()) {
            if (w.unreadMentions.contains(me.uid)) mentions++;
            if (w.mid > me.feedSeen && feed.contains(w.uid)) newFeed = 1;
        }
        for (Comment c : comments.values()) {
            Weibo w = weibos.get(c.mid);
            if (c.unread && w != null && w.uid == me.uid) unreadComments++;
        }
        for (Follow f : follows) if (f.to == me.uid && !f.seen) newFans++;
        return new int[] {letters, mentions, unreadComments, newFeed, newFans};
    }

    Topic newTopic(int fid, int author, String subject, String content, int type, int childType) {
        Topic t = new Topic();
        t.tid = nextTid++; t.fid = fid; t.authorUid = author; t.subject = subject;
        t.type = type; t.childType = childType; t.postdate = time();
        topics.put(t.tid, t);
        Post first = newPost(t, author, subject, content);
        first.postdate = t.postdate;
        return t;
    }

    Post newPost(Topic t, int author, String subject, String content) {
        Post p = new Post();
        p.pid = nextPid++; p.tid = t.tid; p.authorUid = author;
        p.subject = subject == null ? "" : subject; p.content = content; p.postdate = time();
        t.posts.add(p);
        return p;
    }

    static final Pattern MENTION = Pattern.compile("@([^\\s:：@<,，]+)");

    Weibo newWeibo(int uid, String content, boolean image) {
        Weibo w = new Weibo();
        w.mid = nextMid++; w.uid = uid; w.content = content; w.image = image; w.postdate = time();
        Matcher m = MENTION.matcher(content.replaceAll("<[^>]*>", " "));
        while (m.find()) {
            User u = user(m.group(1));
            if (u != null && u.uid != uid) w.unreadMentions.add(u.uid);
        }
        weibos.put(w.mid, w);
        return w;
    }

    Comment newComment(int uid, int mid, String content) {
        Comment c = new Comment();
        c.cid = nextCid++; c.mid = mid; c.uid = uid; c.content = content; c.postdate = time();
        Weibo w = weibos.get(mid);
        c.unread = w != null && w.uid != uid;
        comments.put(c.cid, c);
        return c;
    }

    int newConversation(int from, int to, String subject, String content) {
        Conversation c = new Conversation();
        c.mid = nextConv++; c.starter = from; c.partner = to; c.subject = subject;
        conversations.put(c.mid, c);
        addLetter(c, from, content);
        return c.mid;
    }

    Letter addLetter(Conversation c, int sender, String content) {
        Letter l = new Letter();
        l.rid = nextRid++; l.senderUid = sender; l.content = content; l.time = time();
        c.letters.add(l);
        return l;
    }

    String storeFile(byte[] bytes, String fileName) {
        String ext = Html.imageExtension(bytes, fileName);
        String path = "/upload/" + (nextFile++) + "." + ext;
        files.put(path, new Blob(bytes, StandInServer.contentType(path)));
        return base + path;
    }

    // ---- seed ----

    private User addUser(String name, String password, int gender, String location, String honor, String ltitle, int credit) {
        User u = new User();
        u.uid = nextUid++; u.username = name; u.password = password; u.gender = gender;
        u.location = location; u.honor = honor; u.ltitle = ltitle; u.credit = credit;
        u.signature = name + " 的签名：热爱生活，热爱分享";
        u.birthday = "1990-0" + u.uid + "-1" + u.uid;
        u.icon = "/data/avatar_" + name + ".png";
        users.put(u.uid, u);
        return u;
    }

    private Board addBoard(int parent, String name) {
        Board b = new Board();
        b.fid = nextFid++; b.parent = parent; b.name = name;
        boards.put(b.fid, b);
        return b;
    }

    private void addType(Board b, int id, int upid, String name) {
        TopicType t = new TopicType();
        t.id = id; t.fid = b.fid; t.upid = upid; t.name = name;
        b.types.add(t);
    }

    /** A seeded thread: the given age in minutes, and replies spaced a few minutes apart. */
    private Topic seedTopic(Board b, User author, String subject, String content, int ageMinutes) {
        Topic t = newTopic(b.fid, author.uid, subject, content, 0, 0);
        t.postdate = now - ageMinutes * 60L;
        t.posts.get(0).postdate = t.postdate;
        t.hits = 5 + (t.tid * 37) % 90;
        return t;
    }

    private Post seedReply(Topic t, User author, String content, int minutesAfter) {
        Post p = newPost(t, author.uid, "", content);
        p.postdate = t.postdate + minutesAfter * 60L;
        return p;
    }

    private void seed() {
        User alice = addUser("alice", "alice123", 2, "杭州", "爱摄影", "版主", 100);
        User bob = addUser("bob", "bob123", 1, "北京", "Android 工程师", "中级会员", 40);
        User carol = addUser("carol", "carol123", 2, "上海", "新人", "新手上路", 3);
        User[] all = {alice, bob, carol};
        addFollow(alice.uid, bob.uid, true);
        addFollow(bob.uid, alice.uid, true);
        addFollow(carol.uid, bob.uid, true);
        addFollow(carol.uid, alice.uid, false);

        for (int i = 1; i <= 6; i++) smileys.add(new Smiley("[s:" + i + "]", "/data/face" + i + ".gif", false));
        for (int i = 1; i <= 4; i++) smileys.add(new Smiley("[s:1" + i + "]", "/data/wface" + i + ".gif", true));
        for (String w : new String[] {"Android", "Gradle", "摄影", "布局", "Java", "签到", "RecyclerView"})
            searchCounts.put(w, 1);
        searchCounts.put("Android", 5); searchCounts.put("Gradle", 4); searchCounts.put("摄影", 3);

        Board tech = addBoard(0, "技术交流");            // fid 1
        Board android = addBoard(tech.fid, "Android开发"); // fid 2
        Board java = addBoard(tech.fid, "Java编程");       // fid 3
        Board life = addBoard(0, "生活休闲");             // fid 4
        Board photo = addBoard(life.fid, "摄影天地");      // fid 5
        Board javaNew = addBoard(java.fid, "Java新手区");  // fid 6, a sub-board of 3
        Board chat = addBoard(life.fid, "灌水乐园");       // fid 7
        Board site = addBoard(0, "站务管理");             // fid 8
        Board notice = addBoard(site.fid, "站务公告");     // fid 9
        notice.allowPost = false;
        chat.contentMin = 1;
        addType(android, 1, 0, "提问");
        addType(android, 2, 0, "分享");
        addType(android, 3, 1, "界面");
        addType(android, 4, 1, "网络");

        String[] subjects = {
            "Gradle 构建速度太慢怎么办", "RecyclerView 滑动卡顿求助", "ConstraintLayout 布局技巧分享",
            "Gradle 依赖冲突的解决办法", "Handler 内存泄漏分析", "Kotlin 协程入门笔记",
            "WebView 加载本地页面", "SQLite 数据库升级方案", "自定义 View 绘制流程",
            "Gradle 多渠道打包配置", "RecyclerView 分割线的画法", "Service 后台保活讨论",
            "广播接收器注册方式对比", "Fragment 生命周期图解", "线性布局与相对布局的区别",
            "AsyncTask 使用注意事项", "通知栏消息适配", "图片缓存 LruCache 实践",
            "签名打包 keystore 丢失", "ListView 优化 ViewHolder", "动画插值器效果对比",
            "JSON 解析库选择", "混淆规则 ProGuard 配置", "Intent 传递大数据的问题", "模拟器启动失败求助"};
        for (int i = 0; i < subjects.length; i++) {                  // tids 1..25
            User a = all[i % 3];
            Topic t = seedTopic(android, a, subjects[i],
                    "请教大家：" + subjects[i] + "？<br>我试了几种方法都不太理想，欢迎讨论。", (30 - i) * 60);
            t.type = i % 2 == 0 ? 1 : 2;
            t.childType = i % 2 == 0 ? 3 + (i / 2) % 2 : 0;
            for (int r = 0; r < (i * 7) % 5; r++)
                seedReply(t, all[(i + r + 1) % 3], "第 " + (r + 1) + " 个回复：我也遇到过，" + (r % 2 == 0 ? "换个思路试试。" : "可以看看官方文档。"), 10 + r * 5);
        }
        Topic rules = seedTopic(android, alice, "【置顶】Android开发版规", "发帖请选择主题分类，标题写清楚问题。", 60 * 24 * 30); // 26
        rules.top = true;
        Topic guide = seedTopic(android, alice, "【置顶】新手必读：提问的智慧", "提问之前先搜索，附上<b>完整的错误信息</b>。", 60 * 24 * 20); // 27
        guide.top = true;
        seedReply(guide, bob, "顶，说得好。", 30);
        seedTopic(java, bob, "Java 泛型擦除详解", "泛型只在编译期存在，运行时会被擦除。", 600);        // 28
        seedTopic(javaNew, carol, "Java 新手如何入门", "零基础想学 Java，有什么推荐的书吗？", 500);       // 29

        String img = base + "/data/";
        Topic rich = seedTopic(photo, alice, "春天 摄影 作品分享（多图）",                                // 30
                "<b>春天来了</b>，分享几张最近拍的照片 " + Html.smiley(this, "[s:1]") + "<br>"
                + "器材和参数见 <a href=\"" + img + "photo_night.png\">这张说明图</a>。<br>"
                + "<img src=\"" + img + "photo_green.png\" width=\"120\" height=\"90\"><br>"
                + "<attachs src=\"" + img + "photo_red.png," + img + "photo_blue.png," + img + "photo_yellow.png\"/><br>"
                + "夜景的拍法见 <topic type=\"1\" id=\"31\">夜景 摄影 参数请教</topic>，欢迎 @bob 来点评。", 400);
        rich.hits = 321;
        String[] replies = {
            "拍得真好 " + "[s:2]", "<font color=\"red\">红色</font>那张我最喜欢，<i>构图</i>很棒。",
            null, "补一张我拍的：<br><img src=\"" + img + "photo_blue.png\">",
            "<blockquote>春天来了，分享几张最近拍的照片</blockquote>楼主用的什么镜头？",
            "更多照片在 <topic type=\"2\" id=\"5\">摄影天地</topic> 版块。",
            "楼主的主页：<topic type=\"3\" id=\"alice\">alice</topic>", "@alice 求原图 [s:3]",
            "<u>下周</u>一起去外拍吧", "<strong>收藏了</strong>", "学习了，谢谢分享", "第一张的光线处理得很好",
            "蓝色那张有点过曝", "求教后期怎么调色", "<small>路过</small>支持一下", "顶一下 [s:4]",
            "<big>好看！</big>", "手机拍的还是相机拍的？", "相机拍的，参数见楼主说明", "明年春天再来一组",
            "<sup>1</sup>楼说得对", "<tt>f/8 1/250s ISO100</tt>", "期待更多作品", "第二十四楼，沙发早没了"};
        for (int i = 0; i < replies.length; i++) {                    // 24 replies: pids 2 pages
            User a = all[(i + 1) % 3];
            if (replies[i] == null) {
                Post paid = seedReply(rich, bob, "<b>原图下载</b>：整理好的原图打包在这里。", 10 + i * 3);
                paid.price = 5;
                paid.hidden = "原图地址：<a href=\"" + img + "photo_red.png\">" + img + "photo_red.png</a>";
            } else {
                seedReply(rich, a, Html.smileys(this, replies[i]), 10 + i * 3);
            }
        }
        Topic night = seedTopic(photo, bob, "夜景 摄影 参数请教", "拍夜景用多少 ISO 合适？<br><img src=\"" + img + "photo_night.png\">", 300); // 31
        seedReply(night, alice, "三脚架 + ISO100 + 长曝光。", 20);
        seedTopic(chat, carol, "周末去哪儿玩", "天气这么好，周末大家有什么安排？", 200);              // 32
        seedTopic(chat, bob, "今天你签到了吗", Html.smileys(this, "每天签到可以领铜币哦 [s:5]"), 100); // 33
        Topic manual = seedTopic(notice, alice, "论坛客户端使用说明", "本帖介绍客户端的基本用法。", 60 * 24 * 40); // 34
        manual.locked = true;
        alice.favThreads.put(31, now - 3600);
        alice.favThreads.put(1, now - 7200);
        alice.favBoards.add(photo.fid);
        bob.favBoards.add(android.fid);

        Weibo w1 = newWeibo(alice.uid, "今天天气不错，出去拍照了 " + Html.smiley(this, "[s:11]"), false);
        w1.postdate = now - 5000;
        Weibo w2 = newWeibo(bob.uid, "@alice 你的春天照片拍得真好", false);
        w2.postdate = now - 4000;
        Weibo w3 = newWeibo(carol.uid, "新买的相机<br><img src=\"" + img + "photo_yellow.png\">", true);
        w3.postdate = now - 3000;
        Weibo w4 = newWeibo(bob.uid, "转发一下，值得一看", false);
        w4.type = 1; w4.transmitOf = w1.mid; w4.source = "transmit"; w4.postdate = now - 2000;
        Weibo w5 = newWeibo(alice.uid, "发表了新帖，欢迎围观", false);
        w5.type = 10; w5.objectId = rich.tid; w5.title = rich.subject; w5.fname = photo.name;
        w5.source = "thread"; w5.postdate = rich.postdate;
        Weibo w6 = newWeibo(carol.uid, "@bob 周末一起去拍夜景吗？", false);
        w6.postdate = now - 1000;
        alice.feedSeen = w2.mid;   // bob's transmit (4) is new for alice
        bob.feedSeen = w5.mid;
        newComment(bob.uid, w1.mid, "好羡慕，我也想去").postdate = now - 4500;
        newComment(carol.uid, w1.mid, "同感 " + Html.smiley(this, "[s:12]")).postdate = now - 4400;
        Comment thanks = newComment(alice.uid, w2.mid, "谢谢！");
        thanks.postdate = now - 3900;
        thanks.unread = false;

        int c1 = newConversation(bob.uid, alice.uid, "周末活动", "周末一起去拍照吗？");
        Conversation weekend = conversations.get(c1);
        weekend.letters.get(0).read = true;
        weekend.letters.get(0).time = now - 9000;
        addLetter(weekend, alice.uid, "好啊，几点？").read = true;
        weekend.letters.get(1).time = now - 8000;
        addLetter(weekend, bob.uid, "早上九点公园门口见").time = now - 7000;
        int c2 = newConversation(carol.uid, alice.uid, "请教问题", "你的相机是什么型号？");
        conversations.get(c2).letters.get(0).time = now - 6000;
    }
}

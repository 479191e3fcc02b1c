/*
 * Stand-in for the forum's API server (the callbacks behind server_api), which cannot be had.
 * Each callback reads its positional params the way the client's API classes put them, works on
 * the in-memory Store and returns the "info" value of the reply envelope.
 */
package standin;

import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Store.Board;
import standin.Store.Comment;
import standin.Store.Conversation;
import standin.Store.Letter;
import standin.Store.Post;
import standin.Store.Topic;
import standin.Store.User;
import standin.Store.Weibo;

final class Api {

    /** An error reply: {"errCode":code,"errMessage":message}. */
    static final class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fault(int code, String message) { super(message); this.code = code; }
    }

    static final class FilePart {
        final String field, fileName;
        final byte[] bytes;
        FilePart(String field, String fileName, byte[] bytes) { this.field = field; this.fileName = fileName; this.bytes = bytes; }
    }

    /** One request: the positional params, the uploaded files and the session's user (or null). */
    static final class Call {
        final List<String> p;
        final List<FilePart> files;
        final User me;
        User loggedIn;
        Call(List<String> p, List<FilePart> files, User me) { this.p = p; this.files = files; this.me = me; }

        String str(int i) { return i < p.size() ? p.get(i) : null; }
        String text(int i) {
            String s = str(i);
            if (s == null) throw new Fault(1, "参数错误");
            return s;
        }
        int num(int i, int def) {
            String s = str(i);
            try { return s == null || s.isBlank() ? def : Integer.parseInt(s.trim()); }
            catch (NumberFormatException e) { throw new Fault(1, "参数错误"); }
        }
        int num(int i) {
            if (str(i) == null) throw new Fault(1, "参数错误");
            return num(i, 0);
        }
        User login() {
            if (me == null) throw new Fault(2, "请先登录");
            return me;
        }
    }

    static final int TITLE_MAX = 80, SIGN_POINTS = 5;
    static final String CREDIT = "铜币";

    private final Store s;
    Api(Store store) { this.s = store; }

    Object call(String callback, Call c) throws JSONException {
        switch (callback) {
            case "user.checkauth": return checkAuth(c);
            case "user.get": return profile(user(c.num(0)), c.me);
            case "user.getbyname": return profile(userNamed(c.text(0)), c.me);
            case "user.uploadicon": return uploadIcon(c);
            case "sign.signCheck": return signCheck(c);
            case "sign.sign": return sign(c);
            case "forum.getforums": return forums(c);
            case "forum.favor": c.login().favBoards.add(board(c.num(0)).fid); return true;
            case "forum.unfavor": return c.login().favBoards.remove(c.num(0));
            case "forum.getthreads": return forumThreads(c);
            case "forum.gettopthreads": return topThreads(c);
            case "forum.getsubforums": return subForums(c);
            case "thread.gethotthreads": return hotThreads(c);
            case "thread.getlatestthreadsBytid": return latestThreads(c);
            case "thread.getcomments": return threadComments(c);
            case "thread.getuserreply": return userReply(c);
            case "thread.getcommentdetail": return commentDetail(c);
            case "thread.getuserthreads": return userThreads(c);
            case "thread.getcollection": return collection(c);
            case "thread.favor": c.login().favThreads.putIfAbsent(topic(c.num(0)).tid, s.time()); return true;
            case "thread.unfavor": return c.login().favThreads.remove(c.num(0)) != null;
            case "thread.buyTopic": return buy(c);
            case "thread.reply": return reply(c);
            case "thread.post": return post(c);
            case "thread.getusercomments": return userComments(c);
            case "thread.getthreadimg": return threadImages(c);
            case "thread.getSmile": return smileys(c);
            case "search.search": return search(c);
            case "search.hotwords": return hotWords();
            case "img.get": return image(c);
            case "message.getmessages": return messages(c);
            case "message.getreply": return letters(c);
            case "message.reply": return replyMessage(c);
            case "message.send": return sendMessage(c);
            case "message.condition": return new JSONArray(toList(s.condition(c.login())));
            case "friend.getfriends": return friends(c);
            case "weibo.getUserAttentionWeiboslist": return feed(c);
            case "weibo.getuserweiboslist": return userWeibos(c);
            case "weibo.getreferweiboslist": return mentions(c);
            case "weibo.getusercommentslist": return userWeiboComments(c);
            case "weibo.getcommentslist": return weiboComments(c);
            case "weibo.comment": return comment(c);
            case "weibo.send": return sendWeibo(c);
            case "weibo.transmit": return transmit(c);
            case "weibo.delWeiboById": return deleteWeibo(c);
            case "weibo.getfanslist": return users(c, true);
            case "weibo.getfollowslist": return users(c, false);
            case "weibo.follow": return follow(c, true);
            case "weibo.unfollow": return follow(c, false);
            default: throw new Fault(404, "未知的接口：" + callback);
        }
    }

    // ---- look-ups ----

    private User user(int uid) {
        User u = s.users.get(uid);
        if (u == null) throw new Fault(1, "用户不存在");
        return u;
    }
    private User userNamed(String name) {
        User u = s.user(name.trim());
        if (u == null) throw new Fault(1, "用户不存在");
        return u;
    }
    private Board board(int fid) {
        Board b = s.boards.get(fid);
        if (b == null) throw new Fault(1, "版块不存在");
        return b;
    }
    private Topic topic(int tid) {
        Topic t = s.topics.get(tid);
        if (t == null) throw new Fault(1, "帖子不存在");
        return t;
    }
    private Weibo weibo(int mid) {
        Weibo w = s.weibos.get(mid);
        if (w == null) throw new Fault(1, "新鲜事不存在");
        return w;
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    private static List<Integer> toList(int[] a) {
        List<Integer> out = new ArrayList<>();
        for (int v : a) out.add(v);
        return out;
    }

    // ---- users ----

    private JSONObject profile(User u, User me) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("uid", u.uid).put("userid", u.uid).put("username", u.username);
        o.put("face", s.abs(u.icon)).put("icon", s.abs(u.icon)).put("gender", u.gender);
        o.put("signature", u.signature).put("favorcount", u.favThreads.size());
        int threads = 0, replies = 0, weibos = 0;
        for (Topic t : s.topics.values())
            for (int i = 0; i < t.posts.size(); i++)
                if (t.posts.get(i).authorUid == u.uid) { if (i == 0) threads++; else replies++; }
        for (Weibo w : s.weibos.values()) if (w.uid == u.uid) weibos++;
        o.put("postnum", threads).put("replycount", replies).put("ltitle", u.ltitle);
        o.put("location", u.location).put("honor", u.honor).put("birthday", u.birthday).put("credit", u.credit);
        o.put("weibo", new JSONObject().put("userweibo", weibos).put("fans", s.fans(u.uid).size())
                .put("follows", s.followed(u.uid).size()));
        o.put("isfollowed", me != null && s.findFollow(me.uid, u.uid) != null ? "1" : "0");
        return o;
    }

    private Object checkAuth(Call c) throws JSONException {
        User u = s.user(c.text(0).trim());
        if (u == null || !StandInServer.md5(u.password).equalsIgnoreCase(c.text(1)))
            throw new Fault(1, "用户名或密码错误");
        c.loggedIn = u;
        return profile(u, u);
    }

    private Object uploadIcon(Call c) throws JSONException {
        User me = c.login();
        FilePart f = file(c, "icon");
        if (f == null) throw new Fault(1, "请选择头像图片");
        me.icon = s.storeFile(f.bytes, f.fileName);
        return new JSONObject().put("iconurl", me.icon);
    }

    private static FilePart file(Call c, String field) {
        for (FilePart f : c.files) if (f.field.equals(field)) return f;
        return c.files.isEmpty() ? null : c.files.get(0);
    }

    private Object signCheck(Call c) throws JSONException {
        User me = c.login();
        return new JSONObject().put("creditname", CREDIT).put("point", SIGN_POINTS)
                .put("sign", LocalDate.now().equals(me.lastSign) ? 1 : 0).put("days", me.signDays).put("credit", me.credit);
    }

    private Object sign(Call c) throws JSONException {
        User me = c.login();
        if (LocalDate.now().equals(me.lastSign)) throw new Fault(1, "今天已经签到过了");
        me.lastSign = LocalDate.now();
        me.signDays++;
        me.credit += SIGN_POINTS;
        return new JSONObject().put("sign", me.signDays).put("point", SIGN_POINTS).put("creditname", CREDIT);
    }

    private Object users(Call c, boolean fans) throws JSONException {
        int uid = user(c.num(0)).uid, cursor = c.num(1, 0), limit = c.num(3, 20);
        List<Integer> ids = fans ? s.fans(uid) : s.followed(uid);
        JSONArray out = new JSONArray();
        for (int id : ids) {
            if (id <= cursor) continue;
            if (limit > 0 && out.length() >= limit) break;
            out.put(profile(s.users.get(id), c.me));
        }
        if (fans && c.me != null && c.me.uid == uid)
            for (Store.Follow f : s.follows) if (f.to == uid) f.seen = true;
        return new JSONObject().put("user", out);
    }

    private Object follow(Call c, boolean follow) {
        User me = c.login();
        User other = user(c.num(1));
        if (other.uid == me.uid) throw new Fault(1, "不能关注自己");
        if (follow) return s.addFollow(me.uid, other.uid, false);
        return s.follows.remove(s.findFollow(me.uid, other.uid));
    }

    private Object friends(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (int id : s.followed(user(c.num(0)).uid)) {
            User u = s.users.get(id);
            out.put(new JSONObject().put("uid", u.uid).put("username", u.username).put("icon", s.abs(u.icon)));
        }
        return new JSONObject().put("friends", out);
    }

    // ---- boards and threads ----

    private JSONObject board(Board b, User me) throws JSONException {
        int today = 0;
        long last = 0, midnight = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        for (Topic t : s.topics.values())
            if (t.fid == b.fid)
                for (Post p : t.posts) { if (p.postdate >= midnight) today++; last = Math.max(last, p.postdate); }
        return new JSONObject().put("fid", b.fid).put("name", b.name).put("postRight", b.allowPost ? 1 : 0)
                .put("isFavored", me != null && me.favBoards.contains(b.fid) ? 1 : 0).put("tpost", today)
                .put("contentmin", b.contentMin).put("lastpost", last);
    }

    private List<Board> children(int fid) {
        List<Board> out = new ArrayList<>();
        for (Board b : s.boards.values()) if (b.parent == fid) out.add(b);
        return out;
    }

    private Object forums(Call c) throws JSONException {
        JSONArray favorite = new JSONArray(), forums = new JSONArray(), hot = new JSONArray();
        if (c.me != null) for (int fid : c.me.favBoards) if (s.boards.containsKey(fid)) favorite.put(board(s.boards.get(fid), c.me));
        List<Board> leaves = new ArrayList<>();
        for (Board cat : children(0)) {
            JSONArray child = new JSONArray();
            for (Board b : children(cat.fid)) { child.put(board(b, c.me)); leaves.add(b); }
            forums.put(board(cat, c.me).put("child", child));
        }
        leaves.sort(Comparator.comparingInt((Board b) -> -threadsOf(b.fid, false).size()));
        for (Board b : page(leaves, 0, 3)) hot.put(board(b, c.me));
        return new JSONObject().put("favorite", favorite).put("hotforums", new JSONArray().put(new JSONObject().put("child", hot)))
                .put("forums", forums).put("titlemax", TITLE_MAX);
    }

    private Object subForums(Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (Board b : children(board(c.num(0)).fid)) out.put(board(b, c.me));
        return out;
    }

    private long lastPost(Topic t) { return t.posts.get(t.posts.size() - 1).postdate; }

    /** A board's threads, the latest-answered first; top threads only or ordinary ones only. */
    private List<Topic> threadsOf(int fid, boolean top) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : s.topics.values()) if (t.fid == fid && t.top == top) out.add(t);
        out.sort(Comparator.comparingLong((Topic t) -> -lastPost(t)).thenComparingInt(t -> -t.tid));
        return out;
    }

    /** A post's content as this viewer sees it: a paid post shows its hidden part only once bought. */
    private String content(Post p, User me) {
        if (p.price <= 0) return p.content;
        if (me != null && (me.uid == p.authorUid || me.bought.contains(p.pid))) return p.content + "<br>" + p.hidden;
        return p.content + "<br><topic type=\"4\" id=\"" + p.tid + "," + p.pid + "\">购买查看隐藏内容（" + p.price + " " + CREDIT + "）</topic>";
    }

    private JSONObject summary(Topic t, User me) throws JSONException {
        Post first = t.posts.get(0), last = t.posts.get(t.posts.size() - 1);
        User a = s.users.get(t.authorUid);
        boolean images = false;
        for (Post p : t.posts) images |= !Html.images(p.content).isEmpty();
        return new JSONObject().put("tid", t.tid).put("fid", t.fid).put("subject", t.subject)
                .put("icon", s.abs(a.icon)).put("authorid", a.uid).put("author", a.username)
                .put("content", content(first, me)).put("forumname", s.boards.get(t.fid).name).put("pid", first.pid)
                .put("postdate", t.postdate).put("lastpost", last.postdate).put("lastposter", s.users.get(last.authorUid).username)
                .put("ifupload", images ? 1 : 0).put("isFavored", me != null && me.favThreads.containsKey(t.tid) ? 1 : 0)
                .put("hits", t.hits).put("replies", t.posts.size() - 1).put("topped", t.top ? 1 : 0)
                .put("type", t.type).put("locked", t.locked ? 1 : 0);
    }

    private JSONArray summaries(List<Topic> list, User me) throws JSONException {
        JSONArray out = new JSONArray();
        for (Topic t : list) out.put(summary(t, me));
        return out;
    }

    private JSONObject post(Post p, User me) throws JSONException {
        User a = s.users.get(p.authorUid);
        Topic t = s.topics.get(p.tid);
        return new JSONObject().put("pid", String.valueOf(p.pid)).put("tid", p.tid).put("icon", s.abs(a.icon))
                .put("author", a.username).put("authorid", a.uid).put("postdate", p.postdate)
                .put("subject", p.subject).put("content", content(p, me)).put("floor", t.posts.indexOf(p));
    }

    private JSONArray posts(List<Post> list, User me) throws JSONException {
        JSONArray out = new JSONArray();
        for (Post p : list) out.put(post(p, me));
        return out;
    }

    private Object forumThreads(Call c) throws JSONException {
        Board b = board(c.num(0));
        List<Topic> all = threadsOf(b.fid, false);
        JSONObject o = new JSONObject().put("threads", summaries(page(all, c.num(1, 0), c.num(2, 20)), c.me))
                .put("count", all.size()).put("hasSubForum", children(b.fid).isEmpty() ? 0 : 1)
                .put("hasTopThreads", threadsOf(b.fid, true).isEmpty() ? 0 : 1)
                .put("hasTopicType", b.types.isEmpty() ? 0 : 1);
        if ("true".equals(c.str(3))) {
            JSONArray types = new JSONArray();
            for (Store.TopicType t : b.types)
                types.put(new JSONObject().put("id", t.id).put("fid", t.fid).put("name", t.name).put("upid", t.upid));
            o.put("topictype", types);
        }
        if ("true".equals(c.str(4)))
            o.put("forum", new JSONObject().put("fid", b.fid).put("name", b.name)
                    .put("isFavored", c.me != null && c.me.favBoards.contains(b.fid) ? 1 : 0).put("postRight", b.allowPost ? 1 : 0));
        return o;
    }

    private Object topThreads(Call c) throws JSONException { return summaries(threadsOf(board(c.num(0)).fid, true), c.me); }

    private Object hotThreads(Call c) throws JSONException {
        List<Topic> all = new ArrayList<>(s.topics.values());
        all.sort(Comparator.comparingInt((Topic t) -> -(t.posts.size())).thenComparingInt(t -> -t.hits).thenComparingInt(t -> -t.tid));
        return summaries(page(all, c.num(0, 0), c.num(1, 30)), c.me);
    }

    private Object latestThreads(Call c) throws JSONException {
        int cursor = c.num(0, 0);
        List<Topic> all = new ArrayList<>();
        for (Topic t : s.topics.values()) if (cursor <= 0 || t.tid < cursor) all.add(t);
        all.sort(Comparator.comparingInt((Topic t) -> -t.tid));
        return summaries(page(all, 0, c.num(1, 20)), c.me);
    }

    private Object threadComments(Call c) throws JSONException {
        Topic t = topic(c.num(0));
        int offset = c.num(1, 0);
        boolean detail = "1".equals(c.str(3));
        if (detail && offset == 0) t.hits++;
        List<Post> replies = new ArrayList<>(t.posts.subList(1, t.posts.size()));
        if ("1".equals(c.str(4))) Collections.reverse(replies);
        JSONObject o = new JSONObject().put("comments", posts(page(replies, offset, c.num(2, 20)), c.me))
                .put("count", replies.size()).put("allowreply", t.locked ? 0 : 1)
                .put("minLenth", s.boards.get(t.fid).contentMin);
        if (detail) o.put("threadinfo", summary(t, c.me));
        return o;
    }

    private List<Post> repliesBy(Topic t, int uid) {
        List<Post> out = new ArrayList<>();
        for (Post p : t.posts.subList(1, t.posts.size())) if (p.authorUid == uid) out.add(p);
        return out;
    }

    private Object userReply(Call c) throws JSONException {
        List<Post> mine = repliesBy(topic(c.num(0)), c.num(1));
        return new JSONObject().put("count", mine.size()).put("comments", posts(page(mine, c.num(2, 0), c.num(3, 20)), c.me));
    }

    private Object commentDetail(Call c) throws JSONException {
        Topic t = topic(c.num(0));
        return new JSONObject().put("posts", posts(repliesBy(t, c.num(1)), c.me)).put("topic", summary(t, c.me));
    }

    private Object userThreads(Call c) throws JSONException {
        int uid = user(c.num(0)).uid;
        List<Topic> mine = new ArrayList<>();
        for (Topic t : s.topics.values()) if (t.authorUid == uid) mine.add(t);
        mine.sort(Comparator.comparingInt((Topic t) -> -t.tid));
        return new JSONObject().put("count", mine.size()).put("threads", summaries(page(mine, c.num(1, 0), c.num(2, 20)), c.me));
    }

    private Object collection(Call c) throws JSONException {
        User me = c.login();
        List<Integer> tids = new ArrayList<>(me.favThreads.keySet());
        tids.removeIf(tid -> !s.topics.containsKey(tid));
        tids.sort(Comparator.comparingLong((Integer tid) -> -me.favThreads.get(tid)));
        JSONArray out = new JSONArray();
        for (int tid : page(tids, c.num(0, 0), c.num(1, 20)))
            out.put(summary(s.topics.get(tid), me).put("collecttime", me.favThreads.get(tid)));
        return new JSONObject().put("count", tids.size()).put("favors", out);
    }

    private Object userComments(Call c) throws JSONException {
        int uid = user(c.num(0)).uid;
        List<Post> latest = new ArrayList<>();
        for (Topic t : s.topics.values()) {
            List<Post> mine = repliesBy(t, uid);
            if (!mine.isEmpty()) latest.add(mine.get(mine.size() - 1));
        }
        latest.sort(Comparator.comparingLong((Post p) -> -p.postdate));
        JSONArray out = new JSONArray();
        for (Post p : page(latest, c.num(1, 0), c.num(2, 20)))
            out.put(summary(s.topics.get(p.tid), c.me).put("content", content(p, c.me)).put("pid", p.pid).put("postdate", p.postdate));
        return new JSONObject().put("count", latest.size()).put("comments", out);
    }

    private Object threadImages(Call c) throws JSONException {
        Topic t = topic(c.num(0));
        int uid = c.num(1, 0);
        List<JSONObject> all = new ArrayList<>();
        for (Post p : t.posts) {
            if (uid > 0 && p.authorUid != uid) continue;
            for (String url : Html.images(p.content)) all.add(post(p, c.me).put("imgurl", url));
        }
        return new JSONObject().put("count", all.size()).put("imgthreadids", new JSONArray(page(all, c.num(2, 0), c.num(3, 20))));
    }

    private Object buy(Call c) throws JSONException {
        User me = c.login();
        Topic t = topic(c.num(0));
        int pid = c.num(1, 0);
        Post paid = null;
        for (Post p : t.posts) if (pid > 0 ? p.pid == pid : p.price > 0) { paid = p; break; }
        if (paid == null) throw new Fault(1, "帖子不存在");
        if (paid.price > 0 && me.uid != paid.authorUid && !me.bought.contains(paid.pid)) {
            if (me.credit < paid.price) throw new Fault(1, CREDIT + "不足，无法购买");
            me.credit -= paid.price;
            s.users.get(paid.authorUid).credit += paid.price;
            me.bought.add(paid.pid);
        }
        return new JSONObject().put("content", content(paid, me));
    }

    private List<String> storeFiles(Call c) {
        List<String> urls = new ArrayList<>();
        for (FilePart f : c.files) if (f.bytes.length > 0) urls.add(s.storeFile(f.bytes, f.fileName));
        return urls;
    }

    private Object reply(Call c) throws JSONException {
        User me = c.login();
        Topic t = topic(c.num(0));
        if (t.locked) throw new Fault(1, "本帖不允许回复");
        String text = c.str(2) == null ? "" : c.str(2).trim();
        if (text.isEmpty() && c.files.isEmpty()) throw new Fault(1, "回复内容不能为空");
        String html = Html.fromText(s, text);
        int pid = c.num(3, -1);
        for (Post q : t.posts)
            if (pid > 0 && q.pid == pid && t.posts.indexOf(q) > 0) {
                String quoted = Html.plain(q.content);
                html = "<blockquote>回复 " + t.posts.indexOf(q) + " 楼 " + s.users.get(q.authorUid).username + "："
                        + Html.escape(quoted.length() > 30 ? quoted.substring(0, 30) + "…" : quoted) + "</blockquote>" + html;
            }
        Post p = s.newPost(t, me.uid, c.str(1), Html.withImages(html, storeFiles(c)));
        return post(p, me);
    }

    private Object post(Call c) {
        User me = c.login();
        Board b = board(c.num(0));
        if (!b.allowPost) throw new Fault(1, "本版块不允许发帖");
        String title = c.str(1) == null ? "" : c.str(1).trim();
        String text = c.str(2) == null ? "" : c.str(2).trim();
        if (title.isEmpty()) throw new Fault(1, "标题不能为空");
        if (title.length() > TITLE_MAX) throw new Fault(1, "标题太长");
        if (text.length() < b.contentMin && c.files.isEmpty()) throw new Fault(1, "内容太短");
        Topic t = s.newTopic(b.fid, me.uid, Html.escape(title), Html.withImages(Html.fromText(s, text), storeFiles(c)),
                c.num(9, 0), c.num(10, 0));
        Weibo w = s.newWeibo(me.uid, "", false);
        w.type = 10; w.objectId = t.tid; w.title = t.subject; w.fname = b.name; w.source = "thread";
        String excerpt = Html.plain(t.posts.get(0).content).trim();
        w.content = Html.escape(excerpt.length() > 100 ? excerpt.substring(0, 100) + "…" : excerpt);
        return t.tid;
    }

    private Object smileys(Call c) throws JSONException {
        boolean weibo = "weibo".equals(c.str(0));
        JSONArray out = new JSONArray();
        for (Store.Smiley m : s.smileys)
            if (m.weibo == weibo) out.put(new JSONObject().put("face", m.code).put("path", s.abs(m.file)));
        return out;
    }

    private Object search(Call c) throws JSONException {
        String words = c.text(0).trim();
        int fid = c.num(3, 0), pageNo = Math.max(1, c.num(4, 1)), limit = c.num(5, 20);
        List<Topic> found = new ArrayList<>();
        if (!words.isEmpty()) {
            String[] parts = words.toLowerCase(Locale.ROOT).split("\\s+");
            for (Topic t : s.topics.values()) {
                if (fid > 0 && t.fid != fid) continue;
                boolean all = true;
                for (String w : parts) all &= t.subject.toLowerCase(Locale.ROOT).contains(w);
                if (all) found.add(t);
            }
            if (pageNo == 1) s.searchCounts.merge(words, 1, Integer::sum);
        }
        found.sort(Comparator.comparingInt((Topic t) -> -t.tid));
        return new JSONObject().put("total", found.size()).put("threads", summaries(page(found, (pageNo - 1) * limit, limit), c.me));
    }

    private Object hotWords() {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(s.searchCounts.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : page(words, 0, 6)) out.put(e.getKey());
        return out;
    }

    /** Which position of the params holds which key: the client builds them from a HashMap. */
    static final List<String> IMG_KEYS;
    static {
        Map<String, String> m = new HashMap<>();
        m.put("url", ""); m.put("width", ""); m.put("height", "");
        IMG_KEYS = new ArrayList<>(m.keySet());
    }

    private Object image(Call c) throws JSONException {
        String url = c.text(IMG_KEYS.indexOf("url"));
        String path;
        try {
            URI u = URI.create(url.trim());
            String host = u.getHost() == null ? "" : u.getHost();
            path = host.equals("127.0.0.1") || host.equals("localhost") ? u.getPath() : null;
        } catch (IllegalArgumentException e) {
            path = null;
        }
        if (path == null || !StandInServer.serves(s, path)) throw new Fault(1, "图片不存在");
        return new JSONObject().put("url", s.base + path).put("width", c.num(IMG_KEYS.indexOf("width"), 0))
                .put("height", c.num(IMG_KEYS.indexOf("height"), 0));
    }

    // ---- private messages ----
    // "status" is 1 while a letter is new to the reader, 0 once read: the client's MessageInfo takes a
    // positive status as its new mark (the row's msg_new box), which opening the conversation clears.

    private static boolean member(Conversation cv, User u) { return cv.starter == u.uid || cv.partner == u.uid; }

    private Conversation conversation(Call c, User me) {
        Conversation cv = s.conversations.get(c.num(0));
        if (cv == null || !member(cv, me)) throw new Fault(1, "短消息不存在");
        return cv;
    }

    private JSONObject letter(Conversation cv, Letter l, User me) throws JSONException {
        User from = s.users.get(l.senderUid), to = s.users.get(l.senderUid == cv.starter ? cv.partner : cv.starter);
        return new JSONObject().put("mid", cv.mid).put("rid", l.rid).put("uid", me.uid).put("face", s.abs(from.icon))
                .put("status", l.read || l.senderUid == me.uid ? 0 : 1).put("senderid", from.uid).put("sender", from.username)
                .put("receiver", to.username).put("createdtime", String.valueOf(l.time))
                .put("modifiedtime", String.valueOf(l.time)).put("title", cv.subject).put("content", l.content);
    }

    private Object messages(Call c) throws JSONException {
        User me = c.login();
        List<Conversation> mine = new ArrayList<>();
        for (Conversation cv : s.conversations.values()) if (member(cv, me)) mine.add(cv);
        mine.sort(Comparator.comparingLong((Conversation cv) -> -cv.letters.get(cv.letters.size() - 1).time));
        int perPage = c.num(2, 20);
        JSONArray out = new JSONArray();
        for (Conversation cv : page(mine, (Math.max(1, c.num(1, 1)) - 1) * perPage, perPage)) {
            // One row a conversation, named after the other party, showing its latest letter.
            User other = s.users.get(cv.starter == me.uid ? cv.partner : cv.starter);
            Letter first = cv.letters.get(0), last = cv.letters.get(cv.letters.size() - 1);
            boolean unread = false;
            for (Letter l : cv.letters) unread |= !l.read && l.senderUid != me.uid;
            out.put(new JSONObject().put("mid", cv.mid).put("rid", last.rid).put("uid", me.uid).put("face", s.abs(other.icon))
                    .put("status", unread ? 1 : 0).put("senderid", other.uid).put("sender", other.username)
                    .put("receiver", me.username).put("createdtime", String.valueOf(first.time))
                    .put("modifiedtime", String.valueOf(last.time)).put("title", cv.subject).put("content", last.content)
                    .put("count", cv.letters.size()));
        }
        return new JSONObject().put("messages", out);
    }

    private Object letters(Call c) throws JSONException {
        User me = c.login();
        Conversation cv = conversation(c, me);
        JSONArray out = new JSONArray();
        for (Letter l : cv.letters) out.put(letter(cv, l, me));
        for (Letter l : cv.letters) if (l.senderUid != me.uid) l.read = true;
        return new JSONObject().put("messagereply", out);
    }

    private Object replyMessage(Call c) throws JSONException {
        User me = c.login();
        Conversation cv = conversation(c, me);
        String text = c.str(3) == null ? "" : c.str(3).trim();
        if (text.isEmpty()) throw new Fault(1, "内容不能为空");
        return new JSONObject().put("replyid", s.addLetter(cv, me.uid, Html.fromText(s, text)).rid);
    }

    private Object sendMessage(Call c) throws JSONException {
        User me = c.login();
        User to = userNamed(c.text(0));
        if (to.uid == me.uid) throw new Fault(1, "不能给自己发短消息");
        String text = c.str(3) == null ? "" : c.str(3).trim();
        if (text.isEmpty()) throw new Fault(1, "内容不能为空");
        String subject = Html.escape(c.str(2) == null || c.str(2).isBlank() ? text : c.str(2));
        return new JSONObject().put("mid", s.newConversation(me.uid, to.uid, subject, Html.fromText(s, text)));
    }

    // ---- micro-blog ----

    private JSONObject weibo(Weibo w) throws JSONException {
        User u = s.users.get(w.uid);
        int replies = 0, transmits = 0;
        for (Comment cm : s.comments.values()) if (cm.mid == w.mid) replies++;
        for (Weibo o : s.weibos.values()) if (o.type == 1 && o.transmitOf == w.mid) transmits++;
        JSONObject o = new JSONObject().put("mid", w.mid).put("uid", u.uid).put("username", u.username)
                .put("gender", u.gender).put("bday", u.birthday).put("icon", s.abs(u.icon)).put("level", u.ltitle)
                .put("content", w.content).put("contenttype", w.image ? 1 : 0).put("postdate", w.postdate)
                .put("replies", replies).put("transmit", transmits).put("objectid", w.objectId)
                .put("sourceTypeDesc", w.source).put("type", w.type)
                .put("extra", new JSONObject().put("title", w.title).put("fname", w.fname));
        Weibo original = w.type == 1 ? s.weibos.get(w.transmitOf) : null;
        if (original != null)
            o.put("transmits", new JSONObject().put("mid", original.mid).put("content", original.content)
                    .put("username", s.users.get(original.uid).username));
        return o;
    }

    /** Weibos matching a filter, newest first, below the cursor mid (0 = from the newest). */
    private List<Weibo> weibos(java.util.function.Predicate<Weibo> filter, int cursor, int limit) {
        List<Weibo> out = new ArrayList<>();
        for (Weibo w : s.weibos.values()) if (filter.test(w) && (cursor <= 0 || w.mid < cursor)) out.add(w);
        out.sort(Comparator.comparingInt((Weibo w) -> -w.mid));
        return page(out, 0, limit);
    }

    private JSONObject weiboList(List<Weibo> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (Weibo w : list) out.put(weibo(w));
        return new JSONObject().put("weibos", out);
    }

    private Object feed(Call c) throws JSONException {
        int uid = user(c.num(0)).uid, cursor = c.num(1, 0);
        List<Integer> followed = s.followed(uid);
        List<Weibo> list = weibos(w -> w.uid == uid || followed.contains(w.uid), cursor, c.num(3, 20));
        if (c.me != null && c.me.uid == uid && cursor <= 0)
            for (Weibo w : s.weibos.values()) if (followed.contains(w.uid)) c.me.feedSeen = Math.max(c.me.feedSeen, w.mid);
        return weiboList(list);
    }

    private Object userWeibos(Call c) throws JSONException {
        int uid = user(c.num(0)).uid;
        return weiboList(weibos(w -> w.uid == uid, c.num(1, 0), c.num(3, 20)));
    }

    private Object mentions(Call c) throws JSONException {
        int uid = user(c.num(0)).uid;
        Map<Integer, Boolean> mentioned = new HashMap<>();
        for (Weibo w : s.weibos.values()) {
            String text = Html.plain(w.content);
            java.util.regex.Matcher m = Store.MENTION.matcher(text);
            while (m.find()) if (m.group(1).equalsIgnoreCase(s.users.get(uid).username)) mentioned.put(w.mid, true);
        }
        List<Weibo> list = weibos(w -> mentioned.containsKey(w.mid), c.num(1, 0), c.num(3, 20));
        if (c.me != null && c.me.uid == uid) for (Weibo w : list) w.unreadMentions.remove(uid);
        return weiboList(list);
    }

    private JSONObject comment(Comment cm) throws JSONException {
        User u = s.users.get(cm.uid);
        JSONObject o = new JSONObject().put("cid", cm.cid).put("mid", cm.mid).put("uid", u.uid).put("username", u.username)
                .put("icon", s.abs(u.icon)).put("content", cm.content).put("postdate", String.valueOf(cm.postdate));
        Weibo w = s.weibos.get(cm.mid);
        if (w != null) o.put("weibo", weibo(w));
        return o;
    }

    private List<Comment> comments(java.util.function.Predicate<Comment> filter, int cursor, int limit) {
        List<Comment> out = new ArrayList<>();
        for (Comment cm : s.comments.values()) if (filter.test(cm) && (cursor <= 0 || cm.cid < cursor)) out.add(cm);
        out.sort(Comparator.comparingInt((Comment cm) -> -cm.cid));
        return limit < 0 ? out : page(out, 0, limit);
    }

    private Object userWeiboComments(Call c) throws JSONException {
        int uid = user(c.num(0)).uid;
        List<Comment> list = comments(cm -> cm.uid != uid && s.weibos.containsKey(cm.mid) && s.weibos.get(cm.mid).uid == uid,
                c.num(1, 0), c.num(3, 20));
        JSONArray out = new JSONArray();
        for (Comment cm : list) {
            out.put(comment(cm));
            if (c.me != null && c.me.uid == uid) cm.unread = false;
        }
        return new JSONObject().put("comment", out);
    }

    private Object weiboComments(Call c) throws JSONException {
        int mid = weibo(c.num(0)).mid;
        JSONArray out = new JSONArray();
        for (Comment cm : comments(cm -> cm.mid == mid, c.num(1, 0), c.num(3, 20))) out.put(comment(cm));
        return new JSONObject().put("count", comments(cm -> cm.mid == mid, 0, -1).size()).putOpt("comment", out.length() > 0 ? out : null);
    }

    private Object comment(Call c) {
        User me = c.login();
        Weibo w = weibo(c.num(1));
        String text = c.str(2) == null ? "" : c.str(2).trim();
        if (text.isEmpty()) throw new Fault(1, "评论内容不能为空");
        s.newComment(me.uid, w.mid, Html.fromText(s, text));
        return true;
    }

    private Object sendWeibo(Call c) throws JSONException {
        User me = c.login();
        String text = c.str(1) == null ? "" : c.str(1).trim();
        List<String> urls = storeFiles(c);
        if (text.isEmpty() && urls.isEmpty()) throw new Fault(1, "内容不能为空");
        String html = Html.fromText(s, text);
        for (String url : urls) html += (html.isEmpty() ? "" : "<br>") + "<img src=\"" + url + "\">";
        return new JSONObject().put("weiboid", s.newWeibo(me.uid, html, !urls.isEmpty()).mid);
    }

    private Object transmit(Call c) {
        User me = c.login();
        Weibo original = weibo(c.num(0));
        Weibo w = s.newWeibo(me.uid, Html.fromText(s, c.str(2) == null ? "" : c.str(2).trim()), false);
        w.type = 1; w.transmitOf = original.mid; w.source = "transmit";
        return true;
    }

    private Object deleteWeibo(Call c) {
        User me = c.login();
        Weibo w = weibo(c.num(0));
        if (w.uid != me.uid) throw new Fault(1, "只能删除自己的新鲜事");
        s.weibos.remove(w.mid);
        s.comments.values().removeIf(cm -> cm.mid == w.mid);
        return true;
    }
}

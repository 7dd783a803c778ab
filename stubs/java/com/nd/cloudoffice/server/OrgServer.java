// Stand-in for the cloud office org server (hr/api/...), its content service (cs/<environment>/) and
// the avatar upload (avatar/<uid>): an HTTP server on 127.0.0.1 holding companies, departments, people,
// areas, dictionaries, templates and files in memory. Callers name the signed-in uid in a "uid" header.
// A rule broken answers {"Code":0,"ErrorMessage":...}; what it can't read gets an error status.
package com.nd.cloudoffice.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OrgServer {
    public static class Company {
        public long comId, orgId, adminId, principalId;
        public String comName;
        public int industryId, scaleId;
    }

    public static class Dep {
        public long depId, parentId, comId;
        public String depName;
        public int pCount;
    }

    public static class Person {
        public long personId, comId, depId;
        public String personName;
        public int lState, lOrder, invites;
        @JsonIgnore
        public String pwd;
    }

    public static class Area {
        public int id, pId, level;
        public String name;
    }

    private static final ObjectMapper JSON = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategies.UPPER_CAMEL_CASE)
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

    public final Map<Long, Company> companies = new ConcurrentHashMap<>();
    public final List<Dep> deps = new ArrayList<>();
    public final Map<Long, Person> people = new LinkedHashMap<>();
    public final Map<String, byte[]> content = new ConcurrentHashMap<>();
    public final Map<Long, byte[]> avatars = new ConcurrentHashMap<>();
    private final List<Area> mAreas = new ArrayList<>();
    private final List<Map<String, Object>> mIndustries = new ArrayList<>(), mScales = new ArrayList<>();
    private final Map<String, List<Dep>> mTemplates = new HashMap<>();
    private final HttpServer mServer;
    private long mNextId = 1000;

    public OrgServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * One company (100, org 9100) with departments 研发部 > 前端组 and 市场部, admin 张三 (1); a second
     * company (200) with no structure yet, admin 孙八 (20); the areas, dictionaries and a template.
     */
    public synchronized OrgServer demo() {
        addCompany(100, 9100, "华云科技", 1, 3, 1);
        addDep(100, 10, 0, "研发部");
        addDep(100, 11, 10, "前端组");
        addDep(100, 12, 0, "市场部");
        addPerson(100, 1, 10, "张三", 0, "123456");
        addPerson(100, 2, 11, "李四", 0, "abc");
        addPerson(100, 3, 0, "王五", 0, "wang");
        addPerson(100, 4, 12, "赵六", 2, "zhao");
        addPerson(100, 5, 0, "钱七", 0, "qian");
        addCompany(200, 9200, "空白公司", 20, 3, 1);
        addPerson(200, 20, 0, "孙八", 0, "sun");
        String[] areas = {"1,0,1,广东省", "2,0,1,福建省", "11,1,2,广州市", "12,1,2,深圳市", "21,2,2,福州市", "22,2,2,厦门市"};
        for (String a : areas) {
            String[] f = a.split(",");
            Area area = new Area();
            area.id = Integer.parseInt(f[0]);
            area.pId = Integer.parseInt(f[1]);
            area.level = Integer.parseInt(f[2]);
            area.name = f[3];
            mAreas.add(area);
        }
        mIndustries.add(Map.of("Id", 3, "Name", "软件"));
        mIndustries.add(Map.of("Id", 5, "Name", "制造"));
        mScales.add(Map.of("Id", 1, "Name", "1-50人"));
        mScales.add(Map.of("Id", 2, "Name", "51-200人"));
        mTemplates.put("3/1", List.of(dep(0, 1, 0, "总经办"), dep(0, 2, 0, "研发部"), dep(0, 3, 2, "测试组")));
        return this;
    }

    private void addCompany(long comId, long orgId, String name, long adminId, int industryId, int scaleId) {
        Company c = new Company();
        c.comId = comId;
        c.orgId = orgId;
        c.comName = name;
        c.adminId = adminId;
        c.industryId = industryId;
        c.scaleId = scaleId;
        companies.put(comId, c);
    }

    private void addDep(long comId, long depId, long parentId, String name) {
        deps.add(dep(comId, depId, parentId, name));
    }

    private void addPerson(long comId, long personId, long depId, String name, int state, String pwd) {
        Person p = new Person();
        p.comId = comId;
        p.personId = personId;
        p.depId = depId;
        p.personName = name;
        p.lState = state;
        p.lOrder = people.size();
        p.pwd = pwd;
        people.put(personId, p);
    }

    private static Dep dep(long comId, long depId, long parentId, String name) {
        Dep d = new Dep();
        d.comId = comId;
        d.depId = depId;
        d.parentId = parentId;
        d.depName = name;
        return d;
    }

    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A broken rule: answered with code 0 and the message. */
    private static Refusal fail(String message) {
        return new Refusal(0, message);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("Code", 1);
        m.put("Data", data);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        try {
            out = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("uid"), ex.getRequestBody().readAllBytes());
        } catch (Refusal r) {
            status = r.status == 0 ? 200 : r.status;
            out = r.status == 0 ? JSON.writeValueAsBytes(Map.of("Code", 0, "ErrorMessage", r.getMessage()))
                    : r.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private synchronized byte[] answer(String path, Map<String, String> q, String uid, byte[] body) throws IOException {
        if (path.startsWith("/cs/")) {
            String[] s = path.split("/", 5); // "", cs, environment, upload|static, path
            if (s[3].equals("upload")) {
                if (body.length == 0) {
                    throw new Refusal(400, "文件为空");
                }
                content.put(s[2] + q.get("path"), body);
                return JSON.writeValueAsBytes(Map.of("path", q.get("path")));
            }
            byte[] data = content.get(s[2] + "/" + s[4]);
            if (data == null) {
                throw new Refusal(404, "文件不存在");
            }
            return data;
        }
        Person me = uid == null ? null : people.get(Long.parseLong(uid));
        Company com = me == null ? null : companies.get(me.comId);
        if (com == null) {
            throw new Refusal(401, "未登录或未加入企业");
        }
        if (path.startsWith("/avatar/")) {
            if (Long.parseLong(path.substring(8)) != me.personId) {
                throw new Refusal(403, "只能修改自己的头像");
            }
            boolean image = body.length > 3 && ((body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8 || body[1] == 'P' && body[2] == 'N');
            if (!image) {
                throw new Refusal(400, "不是图片");
            }
            avatars.put(me.personId, body);
            return path.getBytes(StandardCharsets.UTF_8);
        }
        if (!path.startsWith("/hr/api/")) {
            throw new Refusal(404, path);
        }
        String[] p = path.substring(8).split("/");
        return JSON.writeValueAsBytes(api(p[0] + "/" + p[1], p, q, body, me, com));
    }

    private Object api(String route, String[] p, Map<String, String> q, byte[] body, Person me, Company com) throws IOException {
        boolean admin = com.adminId == me.personId;
        switch (route) {
            case "user/current":
                return ok(Map.of("PersonId", me.personId, "ComId", com.comId, "OrgId", com.orgId, "IsAdmin", admin));
            case "public/dicts":
                return Map.of("Industries", mIndustries, "Scales", mScales);
            case "user/checkpwd":
                if (!me.pwd.equals(JSON.readValue(body, Map.class).get("Pwd"))) {
                    throw fail("密码错误");
                }
                return ok(null);
            case "user/quit":
                if (admin) {
                    throw fail("超级管理员不能退出企业，请先移交");
                }
                me.comId = 0;
                me.depId = 0;
                return ok(null);
            case "company/info":
                if (Long.parseLong(p[2]) != com.comId) {
                    throw new Refusal(404, "企业不存在");
                }
                return com;
            case "org/members":
                checkCompany(q, com);
                List<Person> list = new ArrayList<>();
                for (Person t : people.values()) {
                    if (t.comId == com.comId && matches(q.get("DepId"), t.depId) && matches(q.get("State"), t.lState)
                            && (q.get("Assign") == null || (t.depId != 0) == q.get("Assign").equals("1"))) {
                        list.add(t);
                    }
                }
                if ("LOrder".equals(q.get("OrderBy"))) {
                    list.sort(Comparator.comparingInt(t -> t.lOrder));
                }
                return ok(list);
            case "org/member":
                Person t = people.get(Long.parseLong(p[2]));
                if (t == null) {
                    throw fail("人员不存在");
                }
                // Someone of another company is not disclosed, not even by a message.
                return t.comId == com.comId ? ok(t) : Map.of("Code", 0);
            case "org/tree":
                checkCompany(q, com);
                List<Dep> tree = new ArrayList<>();
                for (Dep d : deps) {
                    if (d.comId == com.comId) {
                        d.pCount = (int) people.values().stream().filter(x -> x.comId == com.comId && x.depId == d.depId).count();
                        tree.add(d);
                    }
                }
                return ok(tree.isEmpty() ? null : tree);
            case "area/search":
                List<Area> found = new ArrayList<>();
                for (Area a : mAreas) {
                    if (a.level == Integer.parseInt(q.get("Level")) && a.name.contains(q.get("Keyword"))
                            && found.size() < Integer.parseInt(q.get("Limit"))) {
                        found.add(a);
                    }
                }
                return found;
            case "area/children":
                List<Area> children = new ArrayList<>();
                for (Area a : mAreas) {
                    if (a.pId == Integer.parseInt(p[2])) {
                        children.add(a);
                    }
                }
                return children;
            case "org/template":
                List<Dep> template = mTemplates.get(q.get("IndustryId") + "/" + q.get("ScaleId"));
                if (template == null) {
                    throw fail("没有对应的组织架构模板");
                }
                return ok(template);
        }
        if (!admin) {
            throw fail("只有管理员可以操作");
        }
        switch (route) {
            case "user/forcequit":
                Person gone = member(p[2], com);
                if (gone == me) {
                    throw fail("不能移除自己");
                }
                gone.comId = 0;
                gone.depId = 0;
                return ok(null);
            case "org/membersdelete":
                List<Person> dead = new ArrayList<>();
                for (String id : JSON.readValue(body, new TypeReference<List<String>>() { })) {
                    dead.add(member(id, com));
                }
                for (Person x : dead) {
                    people.remove(x.personId);
                }
                return ok(null);
            case "org/memberstate":
                Person s = member(p[2], com);
                int state = Integer.parseInt(p[3]);
                if (state < 0 || state > 2) {
                    throw fail("状态无效");
                }
                s.lState = s.lState == 2 && state == 1 ? 0 : state;
                return ok(null);
            case "org/invite":
                Person inv = member(p[2], com);
                if (inv.lState == 2) {
                    throw fail("离职人员不能邀请");
                }
                inv.invites++;
                return ok(null);
            case "org/memberorder":
                Person m = member(p[2], com);
                long target = Long.parseLong(p[3]);
                m.depId = target == 0 ? 0 : dep(target, com).depId;
                m.lOrder = people.values().stream().mapToInt(x -> x.lOrder).max().getAsInt() + 1;
                return ok(null);
            case "org/companycharge":
                com.principalId = member(p[2], com).personId;
                return ok(null);
            case "company/admin":
                if (Long.parseLong(p[2]) != com.comId || Long.parseLong(p[4]) != me.personId) {
                    throw fail("只有本企业的超级管理员可以移交");
                }
                Person heir = member(p[3], com);
                if (heir.lState == 2) {
                    throw fail("不能移交给离职人员");
                }
                com.adminId = heir.personId;
                return ok(null);
            case "org/save":
                return saveOrganization(JSON.readValue(body, new TypeReference<List<Dep>>() { }), com);
            case "org/departmentsave":
                Dep d = JSON.readValue(body, Dep.class);
                if (d.depName == null || d.depName.trim().isEmpty()) {
                    throw fail("部门名称不能为空");
                }
                if (d.parentId != 0) {
                    dep(d.parentId, com);
                }
                Dep saved = d.depId == 0 ? d : dep(d.depId, com);
                if (saved == d) {
                    d.depId = mNextId++;
                    d.comId = com.comId;
                    deps.add(d);
                }
                saved.depName = d.depName;
                saved.parentId = d.parentId;
                return ok(null);
            case "org/departmentmove":
                for (Map<String, String> move : JSON.readValue(body, new TypeReference<List<Map<String, String>>>() { })) {
                    moveDepartment(dep(Long.parseLong(move.get("CurrentDepId")), com), Long.parseLong(move.get("TargetDepId")),
                            Long.parseLong(move.get("FollowDepId")), com);
                }
                return ok(null);
            default:
                throw new Refusal(404, "未知接口 " + route);
        }
    }

    private static boolean matches(String wanted, long value) {
        return wanted == null || Long.parseLong(wanted) == value;
    }

    private static void checkCompany(Map<String, String> q, Company com) {
        if (!String.valueOf(com.comId).equals(q.get("ComId"))) {
            throw fail("无权查看该企业");
        }
    }

    private Person member(String id, Company com) {
        Person t = people.get(Long.parseLong(id));
        if (t == null || t.comId != com.comId) {
            throw fail("人员不存在");
        }
        return t;
    }

    private Dep dep(long id, Company com) {
        for (Dep d : deps) {
            if (d.depId == id && d.comId == com.comId) {
                return d;
            }
        }
        throw fail("部门不存在");
    }

    private Object saveOrganization(List<Dep> structure, Company com) {
        for (Dep d : deps) {
            if (d.comId == com.comId) {
                throw fail("组织架构已存在");
            }
        }
        Map<Long, Long> ids = new HashMap<>();
        ids.put(0L, 0L);
        for (Dep d : structure) {
            ids.put(d.depId, mNextId++);
        }
        for (Dep d : structure) {
            d.depId = ids.get(d.depId);
            Long parent = ids.get(d.parentId);
            if (parent == null) {
                throw fail("上级部门不在架构中");
            }
            d.parentId = parent;
            d.comId = com.comId;
        }
        deps.addAll(structure);
        return ok(null);
    }

    /** Puts the department under the target (0: the top), right after the follow department (0: first). */
    private void moveDepartment(Dep current, long targetId, long followId, Company com) {
        for (long t = targetId; t != 0; t = dep(t, com).parentId) {
            if (t == current.depId) {
                throw fail("不能移到自己或下级部门之下");
            }
        }
        Dep follow = followId == 0 ? null : dep(followId, com);
        if (follow != null && follow.parentId != targetId) {
            throw fail("跟随的部门不在目标部门之下");
        }
        deps.remove(current);
        current.parentId = targetId;
        deps.add(follow == null ? 0 : deps.indexOf(follow) + 1, current);
    }
}

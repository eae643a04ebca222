/*
 * Stand-in for the data behind the app's back-end services (main service, account service and
 * device platform): the in-memory state of StubServer, loaded from a seed file and changed only
 * through the synchronized methods below.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class StubState {

    /* ---------- seed model (field names = seed keys) ---------- */

    static class Seed {
        Settings settings;
        List<User> users;
        Map<String, Combo> combos;
        List<Order> orders;
        List<PlatformDevice> platformDevices;
        List<Space> storage;
    }

    static class Settings {
        /** Lifetime of an issued token. */
        long tokenLifetimeSeconds = 7200;
        /** Countdown from the first preview to automatic finish (the app's "finishHours"). */
        long finishSeconds = 7200;
    }

    static class User {
        long userId;
        String userName;
        String password;
        String provinceCode;
        int isAdmin;
    }

    /** A package: fills combName, combNum, quantity and detail of orders naming it. */
    static class Combo {
        String combName;
        String combNum;
        int quantity;
        String detail;
    }

    static class Order {
        long id;
        /** Maintainer handling the order; null while it is unassigned (anyone in the area may take it). */
        Long userId;
        String comb;
        String orderCustomerName;
        long orderCustomerId;
        String cellPhone;
        String combName;
        Integer quantity;
        String combNum;
        String createTime;
        int maintainType;
        int maintainStatus;
        String areaCode;
        long orderId;
        String detail;
        String memberkey;
        String resourceseq;
        String accessAccount;
        String appAccount;
        String accessPwd;
        String appPwd;
        String opflag;
        String flowId;
        String finishTime;
        List<Device> devices;
    }

    static class Device {
        long id;
        String ipcid;
        String bizid;
        String channelnum;
        String smartid;
        String type;
        /** "yyyy-MM-dd HH:mm:ss", or "now-<seconds>" in the seed; null until first preview. */
        String previewTime;
        int finishStatus;
        Long bindUserId;
        String bindTime;
        int accesstype;
    }

    static class PlatformDevice {
        String deviceid;
        /** Serial printed on the device's barcode; the deviceid itself is accepted as well. */
        String deviceseq;
        String devicename;
        int online;
        String address;
        Float longitude;
        Float latitude;
        int lastPtzOperator = -1;
    }

    static class Space {
        int id;
        long maintainId;
        String spaceSize;
        int rate;
        int storeday;
        /** 0 unassigned, 1 mounted, 2 mount failed (in the app's wording 3 mounting, 4 release failed, 5 releasing). */
        int status;
        String equipmentNumber;
    }

    static class Token {
        final long userId;
        long expiresAt;

        Token(long userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** Result of an operation: success or a failure message. */
    static class Result {
        final boolean ok;
        final String msg;

        private Result(boolean ok, String msg) {
            this.ok = ok;
            this.msg = msg;
        }

        static Result ok(String msg) {
            return new Result(true, msg);
        }

        static Result fail(String msg) {
            return new Result(false, msg);
        }
    }

    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Settings settings;
    private final List<User> users;
    private final List<Order> orders;
    private final Map<String, PlatformDevice> platform = new HashMap<>();
    private final List<Space> spaces;
    private final Map<String, Token> tokens = new HashMap<>();
    private String eopUrl = "";
    private long nextDeviceId = 1;

    StubState(Seed seed) {
        long now = System.currentTimeMillis();
        settings = seed.settings != null ? seed.settings : new Settings();
        users = seed.users != null ? seed.users : new ArrayList<User>();
        orders = seed.orders != null ? seed.orders : new ArrayList<Order>();
        spaces = seed.storage != null ? seed.storage : new ArrayList<Space>();
        if (seed.platformDevices != null) {
            for (PlatformDevice p : seed.platformDevices) {
                platform.put(p.deviceid, p);
            }
        }
        for (Order o : orders) {
            Combo c = o.comb != null && seed.combos != null ? seed.combos.get(o.comb) : null;
            if (c != null) {
                if (o.combName == null) o.combName = c.combName;
                if (o.combNum == null) o.combNum = c.combNum;
                if (o.quantity == null) o.quantity = c.quantity;
                if (o.detail == null) o.detail = c.detail;
            }
            if (o.quantity == null) o.quantity = 0;
            if (o.devices == null) o.devices = new ArrayList<>();
            for (Device d : o.devices) {
                nextDeviceId = Math.max(nextDeviceId, d.id + 1);
            }
        }
        for (Order o : orders) {
            for (Device d : o.devices) {
                if (d.id == 0) d.id = nextDeviceId++;
                if (d.bizid == null) d.bizid = newBizid(o);
                if (d.channelnum == null) d.channelnum = "1";
                if (d.type == null) d.type = "IPC";
                if (d.bindTime == null) d.bindTime = o.createTime;
                if (d.bindUserId == null) d.bindUserId = o.userId;
                if (d.previewTime != null && d.previewTime.startsWith("now-")) {
                    long ago = Long.parseLong(d.previewTime.substring(4).trim());
                    d.previewTime = format(now - ago * 1000L);
                }
            }
        }
    }

    static Seed readSeed(String path) throws java.io.IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        }
    }

    synchronized void setEopUrl(String url) {
        eopUrl = url;
    }

    synchronized void setFinishSeconds(long seconds) {
        settings.finishSeconds = seconds;
    }

    /* ---------- time ---------- */

    static String format(long millis) {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(millis));
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /* ---------- accounts and tokens ---------- */

    synchronized String login(String userName, String password) {
        for (User u : users) {
            if (u.userName.equals(userName) && u.password.equals(password)) {
                return issueToken(u.userId);
            }
        }
        return null;
    }

    private String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(userId, System.currentTimeMillis() + settings.tokenLifetimeSeconds * 1000L));
        return token;
    }

    /** 0: valid, 1: unknown, 2: expired. */
    synchronized int tokenState(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) return 1;
        return System.currentTimeMillis() >= t.expiresAt ? 2 : 0;
    }

    /** A fresh token for the owner of an (expired) token. */
    synchronized String renewToken(String token) {
        Token t = tokens.get(token);
        return t == null ? null : issueToken(t.userId);
    }

    synchronized boolean expireToken(String token) {
        Token t = tokens.get(token);
        if (t == null) return false;
        t.expiresAt = System.currentTimeMillis() - 1;
        return true;
    }

    synchronized User userOfToken(String token) {
        Token t = tokens.get(token);
        return t == null ? null : findUser(t.userId);
    }

    User findUser(long userId) {
        for (User u : users) {
            if (u.userId == userId) return u;
        }
        return null;
    }

    synchronized JsonObject userInfo(User u) {
        JsonObject sysUser = new JsonObject();
        sysUser.addProperty("userId", u.userId);
        sysUser.addProperty("userName", u.userName);
        sysUser.addProperty("provinceCode", u.provinceCode);
        sysUser.addProperty("isAdmin", u.isAdmin);
        JsonObject data = new JsonObject();
        data.add("sysUser", sysUser);
        return data;
    }

    /* ---------- lookups ---------- */

    Order findOrder(long id) {
        for (Order o : orders) {
            if (o.id == id) return o;
        }
        return null;
    }

    /** The order a device (by ipcid) is bound to, or null. */
    Order orderOfDevice(String ipcid) {
        for (Order o : orders) {
            if (deviceIn(o, ipcid) != null) return o;
        }
        return null;
    }

    static Device deviceIn(Order o, String ipcid) {
        for (Device d : o.devices) {
            if (d.ipcid.equals(ipcid)) return d;
        }
        return null;
    }

    /** A platform device by its deviceid or barcode serial. */
    PlatformDevice platformBySeq(String seq) {
        PlatformDevice p = platform.get(seq);
        if (p != null) return p;
        for (PlatformDevice q : platform.values()) {
            if (seq.equals(q.deviceseq)) return q;
        }
        return null;
    }

    /** Member key up to the first '@', as the app sends it to the device platform. */
    static String memberPrefix(String memberkey) {
        if (memberkey == null) return "";
        int i = memberkey.indexOf('@');
        return i == -1 ? memberkey : memberkey.substring(0, i);
    }

    /* ---------- work orders ---------- */

    /** Leading digits of an area code without its trailing zeros ("350000" matches "3501.."). */
    private static boolean inArea(String orderArea, String areaCode) {
        if (areaCode == null || areaCode.isEmpty()) return true;
        String prefix = areaCode;
        while (prefix.length() > 2 && prefix.endsWith("0")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return orderArea != null && orderArea.startsWith(prefix);
    }

    private boolean matchesSearch(Order o, String text) {
        List<String> keys = new ArrayList<>();
        keys.add(String.valueOf(o.orderId));
        for (Device d : o.devices) {
            keys.add(d.bizid);
        }
        keys.add(o.orderCustomerName);
        keys.add(o.cellPhone);
        for (String k : keys) {
            if (k != null && k.contains(text)) return true;
        }
        return false;
    }

    /**
     * Orders of the list screens. userId: the maintainer's own orders; extraStatus "2" adds the
     * unassigned orders of the area (the to-do pool); maintainStatus 0 unfinished / 1 finished /
     * absent all; maintainType absent or "0" all types, other values that type; maintainFlag the
     * search text (a substring of order number, device bizid, customer name or phone).
     */
    synchronized List<Order> listOrders(long userId, String areaCode, String maintainStatus, String extraStatus,
                                        String maintainType, String maintainFlag) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) {
            boolean mine = o.userId != null && o.userId == userId;
            boolean pool = "2".equals(extraStatus) && o.userId == null;
            if (!mine && !pool) continue;
            if (!inArea(o.areaCode, areaCode)) continue;
            if (!isEmpty(maintainStatus) && !maintainStatus.equals(String.valueOf(o.maintainStatus))) continue;
            if (!isEmpty(maintainType) && !"0".equals(maintainType)
                    && !maintainType.equals(String.valueOf(o.maintainType))) continue;
            if (!isEmpty(maintainFlag) && !matchesSearch(o, maintainFlag)) continue;
            out.add(o);
        }
        out.sort(new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                int c = String.valueOf(b.createTime).compareTo(String.valueOf(a.createTime));
                return c != 0 ? c : Long.compare(b.id, a.id);
            }
        });
        return out;
    }

    synchronized JsonObject eventBean(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("orderCustomerName", o.orderCustomerName);
        j.addProperty("orderCustomerId", o.orderCustomerId);
        j.addProperty("cellPhone", o.cellPhone);
        j.addProperty("combName", o.combName);
        j.addProperty("quantity", o.quantity);
        j.addProperty("combNum", o.combNum);
        j.addProperty("createTime", o.createTime);
        j.addProperty("maintainType", o.maintainType);
        j.addProperty("maintainStatus", o.maintainStatus);
        j.addProperty("areaCode", o.areaCode);
        j.addProperty("orderId", o.orderId);
        j.addProperty("accessUrl", eopUrl);
        j.addProperty("detail", o.detail);
        j.addProperty("memberkey", o.memberkey);
        j.addProperty("resourceseq", o.resourceseq);
        j.addProperty("accessAccount", o.accessAccount);
        j.addProperty("appAccount", o.appAccount);
        j.addProperty("accessPwd", o.accessPwd);
        j.addProperty("appPwd", o.appPwd);
        j.addProperty("opflag", o.opflag);
        j.addProperty("flowId", o.flowId);
        j.addProperty("finishTime", o.finishTime);
        int finished = 0;
        for (Device d : o.devices) {
            if (d.finishStatus == 1) finished++;
        }
        j.addProperty("finishCount", finished);
        return j;
    }

    /* ---------- devices of an order ---------- */

    synchronized JsonObject deviceBean(Device d) {
        PlatformDevice p = platform.get(d.ipcid);
        JsonObject j = new JsonObject();
        j.addProperty("bizid", d.bizid);
        j.addProperty("channelnum", d.channelnum);
        j.addProperty("ipcid", d.ipcid);
        j.addProperty("smartid", d.smartid);
        j.addProperty("type", d.type);
        // Name, online state and address belong to the device platform: the app merges them in.
        String address = p == null ? null : p.address;
        if (spaceOfDevice(d.ipcid) != null) {
            j.add("spaceInstanceData", new JsonObject());
        }
        j.addProperty("hasStore", !isEmpty(address));
        j.addProperty("previewTime", d.previewTime);
        j.addProperty("finishStatus", d.finishStatus);
        j.addProperty("finishHours", settings.finishSeconds);
        return j;
    }

    private Space spaceOfDevice(String ipcid) {
        for (Space s : spaces) {
            if (s.status != 0 && ipcid.equals(s.equipmentNumber)) return s;
        }
        return null;
    }

    private String newBizid(Order o) {
        int max = 0;
        String base = "BZ" + o.orderId;
        for (Device d : o.devices) {
            if (d.bizid != null && d.bizid.startsWith(base)) {
                try {
                    max = Math.max(max, Integer.parseInt(d.bizid.substring(base.length())));
                } catch (NumberFormatException ignored) {
                    // a seeded bizid of another shape
                }
            }
        }
        return String.format("%s%02d", base, max + 1);
    }

    private Order orderByResourceseq(String resourceseq) {
        for (Order o : orders) {
            if (resourceseq.equals(o.resourceseq)) return o;
        }
        return null;
    }

    synchronized Result bind(User user, String memberkey, String resourceseq, String deviceseq, int accesstype) {
        if (isEmpty(resourceseq) || isEmpty(deviceseq) || isEmpty(memberkey)) {
            return Result.fail("缺少参数: memberkey/resourceseq/deviceseq");
        }
        Order o = orderByResourceseq(resourceseq);
        if (o == null || !memberPrefix(o.memberkey).equals(memberPrefix(memberkey))) {
            return Result.fail("未找到对应工单");
        }
        if (o.maintainStatus == 1) return Result.fail("工单已报竣，不能绑定设备");
        if (o.maintainType != 2 && o.devices.size() >= o.quantity) {
            return Result.fail("已达到套餐设备数量(" + o.quantity + "台)");
        }
        PlatformDevice p = platformBySeq(deviceseq);
        if (p == null) return Result.fail("设备不存在: " + deviceseq);
        Order bound = orderOfDevice(p.deviceid);
        if (bound != null) return Result.fail("设备已绑定工单 " + bound.orderId);
        Device d = new Device();
        d.id = nextDeviceId++;
        d.ipcid = p.deviceid;
        d.bizid = newBizid(o);
        d.channelnum = "1";
        d.type = "IPC";
        d.bindUserId = user.userId;
        d.bindTime = format(System.currentTimeMillis());
        d.accesstype = accesstype;
        o.devices.add(d);
        if (o.userId == null) o.userId = user.userId;
        return Result.ok("绑定成功");
    }

    synchronized Result change(User user, String memberkey, String oldnum, String newseq, int accesstype) {
        if (isEmpty(oldnum) || isEmpty(newseq)) return Result.fail("缺少参数: oldnum/newseq");
        Order o = orderOfDevice(oldnum);
        if (o == null || !memberPrefix(o.memberkey).equals(memberPrefix(memberkey))) {
            return Result.fail("原设备未绑定到该用户的工单");
        }
        PlatformDevice p = platformBySeq(newseq);
        if (p == null) return Result.fail("设备不存在: " + newseq);
        if (orderOfDevice(p.deviceid) != null) return Result.fail("新设备已绑定其他工单");
        Device d = deviceIn(o, oldnum);
        Space s = spaceOfDevice(oldnum);
        if (s != null) s.equipmentNumber = p.deviceid;
        d.ipcid = p.deviceid;
        d.previewTime = null;
        d.finishStatus = 0;
        d.bindUserId = user.userId;
        d.bindTime = format(System.currentTimeMillis());
        d.accesstype = accesstype;
        return Result.ok("更换成功");
    }

    synchronized Result unbind(String memberkey, String deviceid) {
        if (isEmpty(deviceid)) return Result.fail("缺少参数: deviceid");
        Order o = orderOfDevice(deviceid);
        if (o == null || !memberPrefix(o.memberkey).equals(memberPrefix(memberkey))) {
            return Result.fail("设备未绑定到该用户的工单");
        }
        if (o.maintainStatus == 1) return Result.fail("工单已报竣，不能解绑设备");
        o.devices.remove(deviceIn(o, deviceid));
        Space s = spaceOfDevice(deviceid);
        if (s != null) {
            s.status = 0;
            s.equipmentNumber = null;
        }
        return Result.ok("解绑成功");
    }

    synchronized Result commit(long userId, long maintainId) {
        Order o = findOrder(maintainId);
        if (o == null) return Result.fail("工单不存在");
        if (o.maintainStatus == 1) return Result.fail("工单已报竣");
        if (o.userId != null && o.userId != userId) return Result.fail("该工单不属于当前用户");
        if (!"0103".equals(o.opflag) && o.maintainType != 2) {
            if (o.devices.size() < o.quantity) return Result.fail("接入设备未达到套餐规定数量");
            for (Device d : o.devices) {
                PlatformDevice p = platform.get(d.ipcid);
                if (p == null || isEmpty(p.address)) return Result.fail(d.ipcid + " 安装地址未填写");
                if (d.finishStatus == 0) return Result.fail("工单摄像头未装维完成");
            }
        }
        o.maintainStatus = 1;
        o.finishTime = format(System.currentTimeMillis());
        if (o.userId == null) o.userId = userId;
        return Result.ok("提交成功");
    }

    /** Bound by the user (or on the user's orders), not finished, on an unfinished order. */
    private List<Object[]> openDevicesOf(long userId) {
        List<Object[]> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.maintainStatus == 1) continue;
            boolean ownOrder = o.userId != null && o.userId == userId;
            for (Device d : o.devices) {
                boolean mine = d.bindUserId != null ? d.bindUserId == userId : ownOrder;
                if (mine && d.finishStatus == 0) out.add(new Object[]{o, d});
            }
        }
        return out;
    }

    /** Devices the user bound that are not finished yet (previewed or not). */
    synchronized JsonArray unfinished(long userId) {
        JsonArray arr = new JsonArray();
        for (Object[] od : openDevicesOf(userId)) {
            Order o = (Order) od[0];
            Device d = (Device) od[1];
            JsonObject j = new JsonObject();
            j.addProperty("previewTime", d.previewTime);
            j.addProperty("bizId", d.bizid);
            j.addProperty("createTime", d.bindTime);
            j.addProperty("equipmentNumber", d.ipcid);
            j.addProperty("resourceseq", o.resourceseq);
            j.addProperty("memberkey", o.memberkey);
            j.addProperty("flowId", o.flowId);
            j.addProperty("id", d.id);
            j.addProperty("orderId", o.orderId);
            arr.add(j);
        }
        return arr;
    }

    /** Finishes the user's devices whose preview countdown has run out; returns how many. */
    synchronized int autoFinish(long userId) {
        long now = System.currentTimeMillis();
        int n = 0;
        for (Object[] od : openDevicesOf(userId)) {
            Device d = (Device) od[1];
            if (isEmpty(d.previewTime)) continue;
            if (parse(d.previewTime) + settings.finishSeconds * 1000L <= now) {
                d.finishStatus = 1;
                n++;
            }
        }
        return n;
    }

    synchronized Result finishStatus(String ipcid, String finishStatus) {
        if (isEmpty(ipcid) || isEmpty(finishStatus)) return Result.fail("缺少参数: equipmentNumber/finishStatus");
        if (!"0".equals(finishStatus) && !"1".equals(finishStatus)) return Result.fail("finishStatus无效");
        Order o = orderOfDevice(ipcid);
        if (o == null) return Result.fail("设备未绑定工单: " + ipcid);
        Device d = deviceIn(o, ipcid);
        if ("1".equals(finishStatus) && isEmpty(d.previewTime)) return Result.fail("设备尚未预览，不能完成");
        d.finishStatus = Integer.parseInt(finishStatus);
        return Result.ok("更新成功");
    }

    /** First preview stamps the time; returns {previewTime, finishHours} or a failure message. */
    synchronized Object preview(String ipcid, String previewSign) {
        if (isEmpty(ipcid) || isEmpty(previewSign)) return "缺少参数: equipmentNumber/previewSign";
        if (!"1".equals(previewSign)) return "previewSign无效";
        Order o = orderOfDevice(ipcid);
        if (o == null) return "设备未绑定工单: " + ipcid;
        Device d = deviceIn(o, ipcid);
        if (isEmpty(d.previewTime)) d.previewTime = format(System.currentTimeMillis());
        JsonObject j = new JsonObject();
        j.addProperty("previewTime", d.previewTime);
        j.addProperty("finishHours", settings.finishSeconds);
        return j;
    }

    /* ---------- storage ---------- */

    /** status "0": unassigned spaces; "1": assigned ones (mounted or failed); absent: all. */
    synchronized List<JsonObject> storage(long maintainId, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (Space s : spaces) {
            if (s.maintainId != maintainId) continue;
            if ("0".equals(status) && s.status != 0) continue;
            if ("1".equals(status) && s.status == 0) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", s.id);
            j.addProperty("spaceSize", s.spaceSize);
            j.addProperty("rate", s.rate);
            j.addProperty("storeday", s.storeday);
            j.addProperty("status", s.status);
            j.addProperty("equipmentNumber", s.equipmentNumber);
            out.add(j);
        }
        return out;
    }

    synchronized Result mount(long maintainId, String mountFlag, int spaceId, String ipcid) {
        Order o = findOrder(maintainId);
        if (o == null) return Result.fail("工单不存在");
        Space s = null;
        for (Space x : spaces) {
            if (x.id == spaceId && x.maintainId == maintainId) s = x;
        }
        if (s == null) return Result.fail("存储空间不存在");
        if (isEmpty(ipcid)) return Result.fail("缺少参数: equipmentNumber");
        if ("1".equals(mountFlag)) {
            if (s.status != 0) return Result.fail("存储空间已分配");
            if (deviceIn(o, ipcid) == null) return Result.fail("设备不属于该工单");
            if (spaceOfDevice(ipcid) != null) return Result.fail("该设备已绑定存储空间");
            s.status = 1;
            s.equipmentNumber = ipcid;
            return Result.ok("分配成功");
        } else if ("2".equals(mountFlag)) {
            if (s.status == 0) return Result.fail("存储空间未分配");
            if (!ipcid.equals(s.equipmentNumber)) return Result.fail("存储空间未挂载该设备");
            s.status = 0;
            s.equipmentNumber = null;
            return Result.ok("释放成功");
        }
        return Result.fail("mountFlag无效");
    }

    /* ---------- device platform ---------- */

    /** Platform record visible to a member: bound to one of its orders, or not bound at all. */
    synchronized PlatformDevice platformFor(String memberPrefix, String deviceid) {
        PlatformDevice p = platform.get(deviceid);
        if (p == null) return null;
        Order o = orderOfDevice(deviceid);
        if (o != null && !memberPrefix(o.memberkey).equals(memberPrefix(memberPrefix))) return null;
        return p;
    }

    synchronized JsonObject ipc(PlatformDevice p) {
        JsonObject ipc = new JsonObject();
        ipc.addProperty("deviceid", p.deviceid);
        ipc.addProperty("devicename", p.devicename);
        ipc.addProperty("online", p.online);
        ipc.addProperty("address", p.address);
        JsonObject info = new JsonObject();
        info.add("ipc", ipc);
        return info;
    }

    synchronized void updateAddress(PlatformDevice p, String address, Float longitude, Float latitude) {
        p.address = address;
        if (longitude != null) p.longitude = longitude;
        if (latitude != null) p.latitude = latitude;
    }

    synchronized void ptz(PlatformDevice p, int operator) {
        p.lastPtzOperator = operator;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

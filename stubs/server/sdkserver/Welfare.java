/*
 * Part of the SW game SDK server stand-in (see SdkServer): gift packs with their codes, the lucky draw's prizes
 * and each member's draws left, and the members' vouchers, all in memory. It answers api/sdk/giftPackage,
 * api/sdk/getGift, api/sdk/myGift, api/draw/prizes, api/draw/cash and api/draw/myCoupon. A run or test can
 * add gifts, set draws and add vouchers.
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Welfare {

    /** A gift pack and the codes not yet handed out. */
    public static class Gift {
        final int giftId;
        final String giftName;
        final String giftContent;
        final boolean bindingPhone;
        final String endTime;
        final Deque<String> codes;

        Gift(int giftId, String giftName, String giftContent, boolean bindingPhone, String endTime, List<String> codes) {
            this.giftId = giftId;
            this.giftName = giftName;
            this.giftContent = giftContent;
            this.bindingPhone = bindingPhone;
            this.endTime = endTime;
            this.codes = new ArrayDeque<>(codes);
        }
    }

    /** A lucky draw prize: a voucher of couponCnt yuan on sector 'sort' (1 to 6) of the wheel. */
    public static class Prize {
        public final int prizesId;
        public final int sort;
        public final String drawName;
        public final int couponCnt;

        Prize(int prizesId, int sort, String drawName, int couponCnt) {
            this.prizesId = prizesId;
            this.sort = sort;
            this.drawName = drawName;
            this.couponCnt = couponCnt;
        }
    }

    /** A member's voucher: its value, name, last day and whether it was used. */
    public static class Voucher {
        public final int couponCnt;
        public final String couponName;
        public final LocalDate couponDate;
        public final boolean used;

        public Voucher(int couponCnt, String couponName, LocalDate couponDate, boolean used) {
            this.couponCnt = couponCnt;
            this.couponName = couponName;
            this.couponDate = couponDate;
            this.used = used;
        }
    }

    /** Days a won voucher stays valid. */
    static final int VOUCHER_DAYS = 30;

    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    /** The codes each member got, by member id and gift id. */
    public final Map<Integer, Map<Integer, String>> claimed = new ConcurrentHashMap<>();
    public final List<Prize> prizes = new ArrayList<>();
    /** Draws left by member id; a member not in it has defaultDraws. */
    public final Map<Integer, Integer> draws = new ConcurrentHashMap<>();
    public volatile int defaultDraws = 3;
    public final Map<Integer, List<Voucher>> vouchers = new ConcurrentHashMap<>();
    public String ruleTxt = "<p>每次抽奖用去一次机会，奖品为代金券，30天内有效。</p>";
    public Random random = new Random();

    private final SdkServer server;

    Welfare(SdkServer server) {
        this.server = server;
        addGift(1, "新手礼包", "金币x1000，体力x10", false, "NEW0001", "NEW0002", "NEW0003");
        addGift(2, "手机绑定礼包", "钻石x100", true, "BIND0001", "BIND0002");
        int[] amounts = {100, 2, 5, 10, 20, 50};
        for (int i = 0; i < amounts.length; i++) {
            prizes.add(new Prize(i + 1, i + 1, amounts[i] + "元代金券", amounts[i]));
        }
    }

    void register(Map<String, SdkServer.Handler> handlers) {
        handlers.put("api/sdk/giftPackage", this::giftPackage);
        handlers.put("api/sdk/getGift", this::getGift);
        handlers.put("api/sdk/myGift", this::myGift);
        handlers.put("api/draw/prizes", this::prizes);
        handlers.put("api/draw/cash", this::cash);
        handlers.put("api/draw/myCoupon", this::myCoupon);
    }

    public synchronized void addGift(int giftId, String name, String content, boolean bindingPhone, String... codes) {
        gifts.put(giftId, new Gift(giftId, name, content, bindingPhone, LocalDate.now().plusMonths(1).toString(),
                List.of(codes)));
    }

    public void addVoucher(int memberId, Voucher voucher) {
        vouchers.computeIfAbsent(memberId, k -> new CopyOnWriteArrayList<>()).add(voucher);
    }

    /** The account with the request's memberId. */
    private SdkServer.Account member(Map<String, String> p) throws SdkServer.Refusal {
        for (SdkServer.Account account : server.accounts.values()) {
            if (String.valueOf(account.memberId).equals(p.get("memberId"))) {
                return account;
            }
        }
        throw new SdkServer.Refusal("401", "用户不存在");
    }

    private synchronized JsonObject giftPackage(Map<String, String> p) throws SdkServer.Refusal {
        int member = server.session(p).memberId;
        Map<Integer, String> mine = claimed.getOrDefault(member, Map.of());
        JsonArray list = new JsonArray();
        for (Gift gift : gifts.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("giftId", gift.giftId);
            item.addProperty("giftName", gift.giftName);
            item.addProperty("giftContent", gift.giftContent);
            item.addProperty("bindingPhone", gift.bindingPhone ? "1" : "0");
            item.addProperty("endTime", gift.endTime);
            item.addProperty("receive", mine.containsKey(gift.giftId) ? "1" : "0");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("giftList", list);
        return data;
    }

    private synchronized JsonObject getGift(Map<String, String> p) throws SdkServer.Refusal {
        SdkServer.Account account = server.session(p);
        int member = account.memberId;
        Gift gift;
        try {
            gift = gifts.get(Integer.valueOf(p.get("giftId")));
        } catch (NumberFormatException e) {
            gift = null;
        }
        if (gift == null) {
            throw new SdkServer.Refusal("400", "礼包不存在");
        }
        Map<Integer, String> mine = claimed.computeIfAbsent(member, k -> new LinkedHashMap<>());
        if (mine.containsKey(gift.giftId)) {
            throw new SdkServer.Refusal("400", "您已领取过该礼包");
        }
        if (gift.bindingPhone && account.mobile.isEmpty()) {
            throw new SdkServer.Refusal("425", "领取该礼包需先绑定手机");
        }
        if (gift.codes.isEmpty()) {
            throw new SdkServer.Refusal("400", "礼包已领完");
        }
        String code = gift.codes.poll();
        mine.put(gift.giftId, code);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return data;
    }

    private synchronized JsonObject myGift(Map<String, String> p) throws SdkServer.Refusal {
        int member = server.session(p).memberId;
        JsonArray list = new JsonArray();
        claimed.getOrDefault(member, Map.of()).forEach((giftId, code) -> {
            JsonObject item = new JsonObject();
            item.addProperty("giftName", gifts.get(giftId).giftName);
            item.addProperty("code", code);
            list.add(item);
        });
        JsonObject data = new JsonObject();
        data.add("myGift", list);
        return data;
    }

    private JsonObject prizes(Map<String, String> p) throws SdkServer.Refusal {
        int member = member(p).memberId;
        JsonArray list = new JsonArray();
        for (Prize prize : prizes) {
            JsonObject item = new JsonObject();
            item.addProperty("prizesId", prize.prizesId);
            item.addProperty("drawName", prize.drawName);
            item.addProperty("drawUrl", "");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("drawNum", draws.getOrDefault(member, defaultDraws));
        data.addProperty("ruleTxt", ruleTxt);
        data.add("prizesList", list);
        return data;
    }

    private synchronized JsonObject cash(Map<String, String> p) throws SdkServer.Refusal {
        SdkServer.Account account = member(p);
        int member = account.memberId;
        if (account.mobile.isEmpty()) {
            throw new SdkServer.Refusal("424", "抽奖需先绑定手机");
        }
        int left = draws.getOrDefault(member, defaultDraws);
        if (left <= 0) {
            throw new SdkServer.Refusal("201", "您的抽奖次数已用完");
        }
        draws.put(member, left - 1);
        Prize prize = prizes.get(random.nextInt(prizes.size()));
        addVoucher(member, new Voucher(prize.couponCnt, prize.drawName, LocalDate.now().plusDays(VOUCHER_DAYS), false));
        JsonObject data = new JsonObject();
        data.addProperty("drawName", prize.drawName);
        data.addProperty("drawNum", left - 1);
        data.addProperty("prizesId", prize.prizesId);
        data.addProperty("sort", prize.sort);
        return data;
    }

    /** classify "0": unused and still valid, "1": used, "2": expired unused; page and pageSize cut the list. */
    private JsonObject myCoupon(Map<String, String> p) throws SdkServer.Refusal {
        int member = member(p).memberId;
        String classify = p.getOrDefault("classify", "0");
        LocalDate today = LocalDate.now();
        List<Voucher> matching = new ArrayList<>();
        for (Voucher voucher : vouchers.getOrDefault(member, List.of())) {
            String state = voucher.used ? "1" : voucher.couponDate.isBefore(today) ? "2" : "0";
            if (state.equals(classify)) {
                matching.add(voucher);
            }
        }
        int page;
        int pageSize;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
        } catch (NumberFormatException e) {
            throw new SdkServer.Refusal("400", "分页参数错误");
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            Voucher voucher = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("couponCnt", voucher.couponCnt);
            item.addProperty("couponName", voucher.couponName);
            item.addProperty("couponDate", voucher.couponDate.toString());
            list.add(item);
        }
        JsonObject pageData = new JsonObject();
        pageData.addProperty("page", page);
        pageData.addProperty("pageSize", pageSize);
        pageData.addProperty("total", matching.size());
        JsonObject data = new JsonObject();
        data.add("couponList", list);
        data.add("pageData", pageData);
        return data;
    }
}

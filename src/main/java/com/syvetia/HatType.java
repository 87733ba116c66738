package com.syvetia;

/**
 * 娃帽的种类。
 *
 * <p>顺序固定：音乐包里的曲目号就是 {@link #ordinal()}，脑子帽的歌必须是 3 号
 * （客户端 {@code BrainrotQteClient.onMusic} 只在 3 号曲目上启动 QTE 时钟）。
 * {@link #name()} 用作 NBT "Route"、跨存档记忆的 JSON 键和台词 key（小写）。</p>
 */
public enum HatType {
    /** 白帽：白帽链（蓄力 / 光束）、白唐嘉琪。 */
    WHITE,
    /** 黑帽：黑帽光束数值（唐嘉琪沿用）。 */
    BLACK,
    /** 全帽：白帽链也认它；影子们戴的就是它。 */
    ALL,
    /** 脑子帽：脑蚀轮（节奏 QTE）。 */
    BRAIN;

    private static final HatType[] ROUTES = {WHITE, BLACK, BRAIN};

    /** 影子圈可走的路线：三顶单帽。全部走过一遍即得「三位一体」。 */
    static HatType[] routeChoices() {
        return ROUTES.clone();
    }
}

package callbacks;

/**
 * Has four positional callbacks with no arguments.
 */
public interface ActionCallback
{
    public void onFirst(); // 第一项回调

    public void onSecond(); // 第二项回调

    public void onThird(); // 第三项回调

    public void onFourth(); // 第四项回调
}

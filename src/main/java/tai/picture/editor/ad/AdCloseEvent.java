package tai.picture.editor.ad;

/**
 * 广告页面关闭的通知
 * 采用eventbus机制
 */
public class AdCloseEvent {
}

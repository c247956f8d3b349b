package tai.picture.editor.ad;

/**
 * 广告弹窗关闭的通知
 */
public class AdDialogCloseEvent {
}

/*
 * Data holder pairing a price with tip text and the title, content and confirm-button text of a
 * dialog.
 */
package dorvidor.app.pureweather.model;

public class AccessTextInfo {
  public int price;
  /** 提示文字 */
  public String tips;
  /** 弹窗标题 */
  public String dialogTitle;
  /** 弹窗内容 */
  public String dialogContent;
  /** 弹窗确认按钮文字 */
  public String dialogPositiveText;
}

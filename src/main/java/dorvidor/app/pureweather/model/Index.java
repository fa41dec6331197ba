/*
 * Gson model of one life index entry: a type, its value and a text body, read from keys t, v and
 * b.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Index implements Serializable {

  private static final long serialVersionUID = -4640570306125760773L;

  /** 类型 */
  @SerializedName(value = "t")
  public String type;
  /** 值 */
  @SerializedName(value = "v")
  public String value;
  /** 介绍或者建议 */
  @SerializedName(value = "b")
  public String body;

}

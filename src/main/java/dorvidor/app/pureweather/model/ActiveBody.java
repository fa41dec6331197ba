/*
 * Data holder carrying a single code string, with no behaviour.
 */
package dorvidor.app.pureweather.model;

public class ActiveBody {

  public String code;

}

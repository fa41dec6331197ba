/*
 * Holder for a district, city and province, plus a cityId set separately. equals and hashCode
 * compare only the three place names and ignore cityId. So a location that has been resolved to an
 * id still equals the same place without one.
 */
package dorvidor.app.pureweather.model;

import java.util.Objects;

public class LatestLocation {
    private String district;
    private String city;
    private String province;
    /**
     * The constructor does not set this, so it stays null until setCityId is called.
     */
    private String cityId;

    public LatestLocation(String district, String city, String province) {
        this.district = district;
        this.city = city;
        this.province = province;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LatestLocation that = (LatestLocation) o;
        return Objects.equals(district, that.district)
            && Objects.equals(city, that.city)
            && Objects.equals(province, that.province);
    }

    @Override
    public int hashCode() {
        return Objects.hash(district, city, province);
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    /**
     * District, city and province feed hashCode. Changing any of them after the object is placed
     * in a hash set or map changes its hash.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}

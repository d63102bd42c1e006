/*
 * The detail of a second-hand listing. The shared listing fields are inherited from HouseRowInfo.
 * It adds broker contact data, sale terms, company data, pictures and the first review rows. The
 * fields have no setters, so only reflection fills them.
 */
package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.HouseRowInfo;

import java.util.List;

public class SHHDetailBean extends HouseRowInfo {
    /**
     * A separate id from the inherited getId(); both default to 0.
     */
    private int userSecondHouseId;
    private int createUser;
    private String brokerName;
    private String brokerPhone;
    private String brokerHead;
    private String admireType;
    /**
     * Prices are kept as Strings, so any formatting or arithmetic belongs to the reader.
     */
    private String price;
    private String averagePrice;
    private String bookingMethod;
    private String elevator;
    private String structure;
    private String purpose;
    private String renovation;
    private String property;
    private String taxation;
    private String brand;
    private String introduction;
    /**
     * Text, not an int, and nothing here ties it to the size of consultantReviewVOList, so the two
     * can differ.
     */
    private String consultantReviewsNum;
    private String companyLogo;
    private String companyIntro;
    /**
     * Returned as stored, not copied. It is null when absent, so readers check it before looping.
     */
    private List<String> picteres;
    /**
     * Plain ReviewBean rows; they are not wrapped in a PageInfo.
     */
    private List<ReviewBean> consultantReviewVOList;

    public int getUserSecondHouseId() {
        return userSecondHouseId;
    }

    public int getCreateUser() {
        return createUser;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public String getBrokerHead() {
        return brokerHead;
    }

    public String getAdmireType() {
        return admireType;
    }

    public String getPrice() {
        return price;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getBookingMethod() {
        return bookingMethod;
    }

    public String getElevator() {
        return elevator;
    }

    public String getStructure() {
        return structure;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRenovation() {
        return renovation;
    }

    public String getProperty() {
        return property;
    }

    public String getTaxation() {
        return taxation;
    }

    public String getBrand() {
        return brand;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getConsultantReviewsNum() {
        return consultantReviewsNum;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public List<String> getPicteres() {
        return picteres;
    }

    public List<ReviewBean> getConsultantReviewVOList() {
        return consultantReviewVOList;
    }
}

/*
 * Maps one license item from the license service's JSON response. Jackson reads and writes the
 * fields directly under the listed property names, skips getters and setters, and ignores unknown
 * properties. Lombok @Data generates the accessors, equals, hashCode and toString. The Bean
 * Validation annotations mark the required fields when the object is validated.
 */
package com.synonia.srv.otn.subhealth.licensemgr.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * LIC模块lICENSE的ITEM信息
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LicenseItem {

    @NotNull
    @Valid
    @JsonProperty("key")
    private String key;

    @NotNull
    @Valid
    @JsonProperty("itemType")
    private String itemType;

    @NotNull
    @Valid
    @JsonProperty("limit")
    private long limit;

    /**
     * Held as a double while limit is a long, so the current usage can be fractional.
     */
    @NotNull
    @Valid
    @JsonProperty("current")
    private double current;

    /**
     * The field name differs in case from the JSON property i18nkey, so the explicit mapping is
     * needed.
     */
    @NotNull
    @Valid
    @JsonProperty("i18nkey")
    private String i18nKey;

    @NotNull
    @Valid
    @JsonProperty("expiredate")
    private String expiredate;

    @NotNull
    @Valid
    @JsonProperty("hasSubItem")
    private boolean hasSubItem;

    /**
     * Starts as an empty list, so it is non-null unless the JSON sets it to null explicitly.
     */
    @Valid
    @JsonProperty("licenseSubItems")
    private List<LicenseSubItem> licenseSubItems = new ArrayList<>();

    @NotNull
    @Valid
    @JsonProperty("isPermanent")
    private boolean isPermanent;

    @NotNull
    @Valid
    @JsonProperty("enabled")
    private boolean enabled;

    @NotNull
    @Valid
    @JsonProperty("gracedays")
    private int gracedays;

    @NotNull
    @Valid
    @JsonProperty("deadLine")
    private String deadLine;

    @NotNull
    @Valid
    @JsonProperty("lsn")
    private String lsn;

    @NotNull
    @Valid
    @JsonProperty("productName")
    private String productName;

    @NotNull
    @Valid
    @JsonProperty("productVersion")
    private String productVersion;

    /**
     * A boxed Long that is not marked required, so it stays null when the JSON omits it, whereas
     * the primitive fields fall back to zero or false.
     */
    @Valid
    @JsonProperty("beyongTime")
    private Long beyongTime;

    @NotNull
    @Valid
    @JsonProperty("isUsed")
    private boolean isUsed;
}

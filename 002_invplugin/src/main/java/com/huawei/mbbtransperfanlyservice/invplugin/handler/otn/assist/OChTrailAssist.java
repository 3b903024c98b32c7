/*
 * Derives three OCHTrail properties from one query result row: the A-end wavelength with its "nm"
 * suffix removed, a label that joins wavelength and frequency, and a channel number scaled from
 * the A-end tuned frequency. hanldeWaveLength reuses the wavelength handler, so both results share
 * the same suffix stripping. The handlers keep no state between calls.
 */
package com.huawei.mbbtransperfanlyservice.invplugin.handler.otn.assist;

import com.huawei.mbbtransperfanlyservice.invplugin.framework.model.resource.rss.OTNTrail;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.annotation.PropertyFor;
import com.huawei.nce.anly.inv.cbb.handler.annotation.ResourceFor;
import com.utraffic.cbb.common.util.JsonUtil;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OCh trail resource handler
 *
 */
@ResourceFor("OCHTrail")
public class OChTrailAssist extends DefaultAssist {
    private static final Logger LOGGER = LoggerFactory.getLogger(OChTrailAssist.class);
    private static final String OCHTRAIL_WAVE_LENGTH = "OCHTrailWaveLength";
    private static final String WAVE_LENGTH = "waveLength";
    private static final String CHANNEL_NUMBER = "channelNumber";
    private static final int WAVE_LENGTH_MULTIPLE = 1000;
    private static final int NUMBER_OF_DECIMAL = 3;

    @Override
    public String getAnlyRes() {
        return "OCHTrail";
    }

    @PropertyFor(OCHTRAIL_WAVE_LENGTH)
    public Object handleOchtrailOCHTrailWaveLength(InvResType invResType, Map<String, Object> queryResult) {
        // A missing key or null value becomes null rather than the text "null", and the blank
        // check further down relies on that.
        String waveLength = Objects.toString(queryResult.get(OTNTrail.OCH_AEND_WAVE_LENGTH.getRssField()), null);
        if (waveLength != null && waveLength.contains("nm")) {
            // Keeps only the text before the first "nm", so "1552.52nm" becomes "1552.52".
            waveLength = waveLength.split("nm")[0];
        }
        return waveLength;
    }


    @PropertyFor(WAVE_LENGTH)
    public Object hanldeWaveLength(InvResType invResType, Map<String, Object> queryResult) {
        LOGGER.info("[INFO] start to waveLength for {}, the property value is {} from {}."
            , getAnlyRes()
            , JsonUtil.toJson(queryResult.get(OTNTrail.OCH_AEND_WAVE_LENGTH.getRssField()))
            , invResType.getResType()
        );
        String waveLength = Objects.toString(handleOchtrailOCHTrailWaveLength(invResType, queryResult), null);
        String tunedFrequency = Objects.toString(queryResult.get(OTNTrail.OCH_AEND_LTP_TUNED_FREQUENCY
            .getRssField()), null);
        // A missing wavelength or frequency, or one made only of whitespace, yields the fixed
        // label "colorless" instead of a partial pair.
        if (StringUtils.isAnyBlank(waveLength, tunedFrequency)) {
            return "colorless";
        }
        // Divides the tuned frequency by 1000 to three decimals, rounding half up: "193100" gives
        // "193.100", and "193100.5" gives "193.101". Text that BigDecimal cannot parse throws
        // NumberFormatException.
        String neManagerFrequency = new BigDecimal(tunedFrequency).divide(
            BigDecimal.valueOf(WAVE_LENGTH_MULTIPLE), NUMBER_OF_DECIMAL, BigDecimal.ROUND_HALF_UP).toString();
        // The Java literal is a single backslash, so the result reads like 1552.52\193.100.
        return waveLength + "\\" + neManagerFrequency;
    }

    @PropertyFor(CHANNEL_NUMBER)
    public Object handleOchtrailChannelNumber(InvResType invResType, Map<String, Object> queryResult) {
        LOGGER.info("[INFO] begin to handle channelNumber for {}", invResType.getResType());
        String tunedFrequency = Objects.toString(queryResult
            .get(OTNTrail.OCH_AEND_LTP_TUNED_FREQUENCY.getRssField()), null);
        // The creatable check keeps non-numeric text away from the BigDecimal constructor; such
        // input returns null instead.
        if (StringUtils.isNotBlank(tunedFrequency) && NumberUtils.isCreatable(tunedFrequency)) {
            // Scales by 1000 and drops any fraction through longValue: "193.1" gives 193100, and
            // "193.1005" also gives 193100.
            return new BigDecimal(tunedFrequency).multiply(new BigDecimal("1000")).longValue();
        }
        return null;
    }
}

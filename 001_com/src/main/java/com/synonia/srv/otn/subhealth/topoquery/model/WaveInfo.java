package com.synonia.srv.otn.subhealth.topoquery.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 波道信息
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class WaveInfo {
	
	/**
	 * 波段类型（0:ITU,1:用户自定义波段）
	 */
	private int waveBand;

	/**
	 * 波道号
	 */
	private int waveNo;
	
	/**
	 * 是否是柔性波道
	 */
	private boolean flex;
	
	/**
     * 中心频率
     */
	private int midFreq;
	
	/**
     * 频率宽度
     */
	private int freqWidth;
}

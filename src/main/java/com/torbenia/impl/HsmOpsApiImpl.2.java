package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.FileUploadAddrAndVerificationCode;
import com.torbenia.api.result.common.RandomNumberdResult;
import com.torbenia.api.result.hsm.HsmPkFingerprintResult;
import com.torbenia.api.result.hsm.HsmStatusAllResult;
import com.torbenia.api.result.hsm.SLSResult;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps each HSM command in a JSON request, sends it over hsmSock and maps the reply onto an
 * OpsApiResult. A reply counts as successful only when respCode equals the code expected for that
 * command and resultCode is "0000". Either mismatch yields status 503 with the offending code in
 * extMessage, and success yields status 200. An IOException from getHsmResult is rethrown as the
 * unchecked HsmException.
 */
public class HsmOpsApiImpl implements HsmOpsApi {

	HsmSocket hsmSock = null;
	/**
	 * Private and never reassigned in this class, so every communicateHsm call here passes false.
	 */
	private boolean isCertificationBy = false;
	private byte[] random = null;

	@Override
	public OpsApiResult<HsmPkFingerprintResult> getHsmPkFingerprint(String requestId, String alg) {
		OpsApiResult<HsmPkFingerprintResult> opsApiResult = new OpsApiResult<HsmPkFingerprintResult>();
		HsmPkFingerprintResult hsmPkFingerprintResult = new HsmPkFingerprintResult();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("alg", alg);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_PK_FINGER_PRINT, jsonOb);
		// The literal false matches what isCertificationBy holds, so this call behaves like the
		// others.
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), false, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// respCode is checked before resultCode, so a reply for the wrong command reports its
			// respCode even when its resultCode is "0000". Each method expects a different
			// respCode, and "000F" belongs to this command only.
			if (!"000F".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			// The message is parsed only after both checks pass, so error replies never reach the
			// JSON parser.
			jsonOb = JSON.parseObject(message);
			JSONArray fingerprintArray = jsonOb.getJSONArray("fingerprint");
			// The fingerprint array is copied element by element into a String[], so an empty
			// array gives a zero-length array rather than null.
			List<String> fingerPKList = JSONObject.toJavaObject(fingerprintArray, List.class);
			String[] fingerprints = new String[fingerPKList.size()];
			for(int i=0;i<fingerPKList.size();i++){
				fingerprints[i] = fingerPKList.get(i);
			}
			hsmPkFingerprintResult.setFingerprints(fingerprints);
			// These four optional fields default to "" when absent, so callers never see null for
			// them. The fingerprints array gets no such default.
			hsmPkFingerprintResult.setFingerprint1(jsonOb.getString("fingerprint1")==null?"":jsonOb.getString("fingerprint1"));
			hsmPkFingerprintResult.setPubkey1(jsonOb.getString("pubkey1")==null?"":jsonOb.getString("pubkey1"));
			hsmPkFingerprintResult.setFingerprint2(jsonOb.getString("fingerprint2")==null?"":jsonOb.getString("fingerprint2"));
			hsmPkFingerprintResult.setPubkey2(jsonOb.getString("pubkey2")==null?"":jsonOb.getString("pubkey2"));
			
			opsApiResult.setResult(hsmPkFingerprintResult);
		} catch (IOException e) {
			// Only IOException is wrapped here. Parse errors from the JSON library propagate
			// unchanged.
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}
	
	/**
	 * Queries the HSM controller version.
	 * @param requestId
	 * @return the version, or null when the HSM reports an error
	 */
	private String getHsmVersion(String requestId) {
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_INFO, jsonOb);
		// Failures are reported as null rather than through an OpsApiResult, so callers cannot
		// tell a wrong respCode from a wrong resultCode.
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		String HsmVersion = null;
		try {
			Map<String, String> resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "000C" is the expected respCode for the info command.
			if (!"000C".equalsIgnoreCase(respCode)) {
				return null;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				return null;
			}
			JSONObject jso = JSON.parseObject(message);
			HsmVersion = jso.getString("hsmcs-version");
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return HsmVersion;
	}

	@Override
	public OpsApiResult<RandomNumberdResult> getRandomNumber(int randomLen) {
		OpsApiResult<RandomNumberdResult> opsApiResult = new OpsApiResult<RandomNumberdResult>();
		RandomNumberdResult randomNumberdResult = new RandomNumberdResult();
		JSONObject jsonOb = new JSONObject();
		// This request carries no requestid, so none of the result paths set one on opsApiResult.
		jsonOb.put("random_len", randomLen);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_RANDOM, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "0002" is the expected respCode for the random command.
			if (!"0002".equalsIgnoreCase(respCode)) {
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setStatus(200);
			jsonOb = JSON.parseObject(message);
			// random and version are taken as strings exactly as the HSM sent them, and an absent
			// key gives null.
			randomNumberdResult.setRandom(jsonOb.getString("random"));
			randomNumberdResult.setVersion(jsonOb.getString("version"));
			opsApiResult.setResult(randomNumberdResult);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	@Override
	public OpsApiResult<SLSResult> getSlsInfo(String requestId) {
		OpsApiResult<SLSResult> opsApiResult = new OpsApiResult<SLSResult>();
		SLSResult slsResult = new SLSResult();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_SLS_INFO, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "0012" is the expected respCode for this command.
			if (!"0012".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			JSONObject jso = JSON.parseObject(message);
			slsResult.setSlsendpoint(jso.getString("slsendpoint"));
			slsResult.setSlsproject(jso.getString("slsproject"));
			slsResult.setSlslogstore(jso.getString("slslogstore"));
			slsResult.setSlsaccesskey(jso.getString("slsaccesskey"));
			slsResult.setSlssecretkey(jso.getString("slssecretkey"));
			// getInteger yields null when slssyncperiod is absent.
			slsResult.setSlssyncperiod(jso.getInteger("slssyncperiod"));
			opsApiResult.setResult(slsResult);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	@Override
	public OpsApiResult<Void> configHsmNtp(String requestId, String addr, int syncPeriod) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("addr", addr);
		jsonOb.put("syncperiod", syncPeriod);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_NTP, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "0013" is the expected respCode for the NTP command.
			if (!"0013".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			// The raw message text is passed through without parsing.
			opsApiResult.setMessage(message);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	@Override
	public OpsApiResult<HsmStatusAllResult> getHsmAllStatus(String requestId) {
		OpsApiResult<HsmStatusAllResult> opsApiResult = new OpsApiResult<HsmStatusAllResult>();
		HsmStatusAllResult hsmStatusAllResults = new HsmStatusAllResult();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_ALL_STATUS, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "000E" is the expected respCode for the all-status command.
			if (!"000E".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			jsonOb = JSON.parseObject(message);
			hsmStatusAllResults.setHsmStatus(jsonOb.getString("hsmstatus"));
			JSONArray vsmStatusArray = jsonOb.getJSONArray("vsmstatus");
			Map<String,String> vsmStatusMap = new HashMap<String,String>();
			// Serialising the array and parsing it back with a TypeReference produces a typed List
			// of String maps.
			String vsmStatusString = vsmStatusArray.toJSONString();
			List<Map<String,String>> vsmStatusList = JSON.parseObject(vsmStatusString, new TypeReference<List<Map<String,String>>>(){});
			// flatten the per-VSM status objects into one map
			for (Map<String, String> map : vsmStatusList){
				// Keys are merged across all VSM objects, so a key that appears in more than one
				// object keeps the value from the last one in array order.
				for(Map.Entry<String, String> entry :  map.entrySet()){
					vsmStatusMap.put(entry.getKey(), entry.getValue());
				}
			}
			hsmStatusAllResults.setVsmStatusMap(vsmStatusMap);
			opsApiResult.setResult(hsmStatusAllResults);
		} catch (IOException e) {
			e.getMessage();
		}
		return opsApiResult;
	}

	@Override
	public OpsApiResult<Void> configImageUploadUrl(String requestId, String url, int uploadperiod) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("url", url);
		// periods of 30 or less fall back to 60
		if(uploadperiod<=30){
			jsonOb.put("uploadperiod", 60);
		}else{
			jsonOb.put("uploadperiod", uploadperiod);
		}

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_IMAGE_UPLOADER, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "0005" is the expected respCode for the image uploader command.
			if (!"0005".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			opsApiResult.setMessage(message);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	@Override
	public OpsApiResult<FileUploadAddrAndVerificationCode> getUploadUrlAndIdentify(String requestId) {
		OpsApiResult<FileUploadAddrAndVerificationCode> opsApiResult = new OpsApiResult<FileUploadAddrAndVerificationCode>();
		FileUploadAddrAndVerificationCode fileUploadAddrAndVerificationCode = new FileUploadAddrAndVerificationCode();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_FILE_UPLOAD_ADDR_AND_VERIFICATION_CODE, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// "1105" is the expected respCode for this command.
			if (!"1105".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			JSONObject jso = JSON.parseObject(message);
			// url and identify are copied as strings, and an absent key leaves the field null.
			fileUploadAddrAndVerificationCode.setUrl(jso.getString("url"));
			fileUploadAddrAndVerificationCode.setIdentify(jso.getString("identify"));
			opsApiResult.setResult(fileUploadAddrAndVerificationCode);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	public OpsApiResult<Void> configVsmToken(String requestId, String vsmId, String token) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("token", token);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_VSM_TOKEN, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			// "0019" is the expected respCode for the token command.
			if (!"0019".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			opsApiResult.setMessage(message);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	public OpsApiResult<Void> resetVsm(String requestId, String vsmId) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RESET_VSM, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			// "1106" is the expected respCode for the reset command.
			if (!"1106".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			opsApiResult.setMessage(message);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

}

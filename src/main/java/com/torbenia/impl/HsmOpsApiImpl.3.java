package com.torbenia.impl;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*
 * VSM and HSM configuration operations: each builds a JSON command, sends it
 * through the socket, and maps the response codes to an OpsApiResult.
 */
public class HsmOpsApiImpl implements HsmOpsApi
{
    /**
     * Must be assigned before any operation runs; every method calls communicateHsm on it without
     * a null check.
     */
    HsmSocket hsmSock = null;
    /**
     * This flag and random are passed unchanged to every communicateHsm call in this class.
     */
    private boolean isCertificationBy = false;
    /**
     * Cached controller version, fetched lazily by the start, stop and restart methods. A null
     * result from getHsmVersion leaves it null, so the next call fetches it again. Once set, the
     * shown code never refreshes it.
     */
    private String hsmcsVersion = null;
    private byte[] random = null;

	/*
     ***********************************************************************
     * Maintenance operation
     ***********************************************************************
     */
	@Override
	public OpsApiResult<Void> resetVsm(String requestId, String vsmId,String callbackUrl)
	{
		// Asks for a VSM reset, with the outcome reported to callbackUrl. Unlike start, stop and
		// restart, it does not check the controller version first.
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("callbackurl", callbackUrl);
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_RESET_VSM, jsonOb);

		// This call sits outside the try, so anything it throws reaches the caller unwrapped. Only
		// an IOException from getHsmResult is converted below.
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			// Each command has its own expected respCode, here 0006. A different or null respCode
			// gives 503 before resultCode is looked at. resultCode "0000" is the only success.
			// requestId is set on every branch, so callers can always correlate the result.
			if (!"0006".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);

			}
		}
		catch (IOException e)
		{
			// HsmException must be unchecked, because these overrides declare no checked
			// exceptions. The original IOException is kept as the cause.
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;

	}

	/**
	 * Sends the access and secret keys inside the command JSON. A matching reply carries respCode
	 * 0004.
	 */
	@Override
	public OpsApiResult<Void> configHsmSls(String requestId, String endpoint, String project, String logstore,
			String accessKey, String secretKey, int syncPeriod)
	{

		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("slsendpoint", endpoint);
		jsonOb.put("slsproject", project);
		jsonOb.put("slslogstore", logstore);
		jsonOb.put("slsaccesskey", accessKey);
		jsonOb.put("slssecretkey", secretKey);
		// syncPeriod goes into the JSON as a number, not a string.
		jsonOb.put("slssyncperiod", syncPeriod);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_SLS, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"0004".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;

	}

	/**
	 * A matching reply for the HSM-level network command carries respCode 001e.
	 */
	@Override
	public OpsApiResult<Void> configHsmNetwork(String requestId, String ip, String mask, String gateway, String[] dnsList, String ip6, String ip6hlen,String gateway6) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("ip", ip);
		jsonOb.put("mask", mask);
		jsonOb.put("gateway", gateway);
		// The String[] goes into the JSON as an array, not a joined string.
		jsonOb.put("dns", dnsList);
		jsonOb.put("ip6", ip6);
		jsonOb.put("ip6hlen", ip6hlen);
		jsonOb.put("gateway6", gateway6);
		
		// Prints the whole command to standard output on every call.
		System.out.println("configHsmNetwork command："+jsonOb.toJSONString());
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_NETWORK, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			
			if (!"001e".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}

	/**
	 * Sets VSM network settings. A matching reply carries respCode 0018.
	 */
	@Override
	public OpsApiResult<Void> configVsmNetwork(String requestId, String vsmId, String ip, String mask, String gateway,String ipv6,String ip6hlen,String gateway6,int flag) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		
		// Only 0 is replaced, with 3. Any other flag value is sent as given.
		if(flag == 0)
		{
			flag = 3;
		}
		
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("flag", flag);
		jsonOb.put("ip", ip);
		jsonOb.put("mask", mask);
		jsonOb.put("gateway", gateway);
		jsonOb.put("ip6", ipv6);
		jsonOb.put("ip6hlen", ip6hlen);
		jsonOb.put("gateway6", gateway6);
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_VSM_NETWORK, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			
			if (!"0018".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}
	

		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}


	/**
	 * Overload without a callback. It is refused before anything is sent if the controller is
	 * older than HS0.00.37.
	 */
	@Override
	public OpsApiResult<Void> startVsm(String requestId, String vsmId)
	{	
		// The version is fetched only on the first call or after an earlier fetch returned null.
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			// A null version after the fetch is reported as an authentication failure.
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			// A result below zero means the controller version sorts before HS0.00.37. For
			// example, HS0.00.36 is rejected here.
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			// This also catches the two HsmExceptions thrown just above and wraps them again. The
			// message text stays the same.
			throw new HsmException(ex.getMessage(), ex);
		}
		
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_START_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			// The plain start command expects 111a. The callback overload uses a different command
			// and expects 001a, so the two pairs must not be mixed.
			if (!"111a".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}
	
	
	
	/**
	 * Overload with callbackUrl. It has the same version gate, but sends HSM_CMD_IN_START_VSM and
	 * expects respCode 001a.
	 */
	@Override
	public OpsApiResult<Void> startVsm(String requestId, String vsmId,String callbackUrl)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
		
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("callbackurl", callbackUrl);
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_START_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"001a".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}
	
	
	/**
	 * Plain stop. It has the same version gate as start, and a matching reply carries respCode
	 * 111b.
	 */
	@Override
	public OpsApiResult<Void> stopVsm(String requestId, String vsmId)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
				
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_STOP_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"111b".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}
	
	
	/**
	 * Stop with callbackUrl. It sends HSM_CMD_IN_STOP_VSM and expects respCode 001b, not the 111b
	 * of the plain overload.
	 */
	@Override
	public OpsApiResult<Void> stopVsm(String requestId, String vsmId,String callbackUrl)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
				
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("callbackurl", callbackUrl);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_STOP_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"001b".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}

	/**
	 * Restart has only this overload. It has the same version gate, and a matching reply carries
	 * respCode 111c.
	 */
	@Override
	public OpsApiResult<Void> restartVsm(String requestId, String vsmId)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
				
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RESTART_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

		Map<String, String> resultMap = new HashMap<String, String>();
		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"111c".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;

	}

    
}

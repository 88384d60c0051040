package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.MonitorLogFileResult;
import com.torbenia.api.result.hsm.HsmVlanResult;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each operation follows the same steps: build a JSON request holding the caller's requestId, send
 * it as an HsmCommand over hsmSock, then map the reply to an OpsApiResult. Status 503 means either
 * an unexpected respCode for that command or a resultCode other than "0000". Status 200 means both
 * matched.
 */
public class HsmOpsApiImpl implements HsmOpsApi {
    HsmSocket hsmSock = null;
    private boolean isCertificationBy = false;
    /**
     * random and isCertificationBy are passed unchanged to every communicateHsm call.
     */
    private byte[] random = null;

    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#getMonitor(java.lang.String, int, java.lang.String)
     */
    @Override
    public OpsApiResult<Void> getMonitor(String requestId, int vsmType, String vsmId) {
    	OpsApiResult<Void> opsApiResult =new OpsApiResult<>();

    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("vsmtype", vsmType);
    	// vsmid is sent only when vsmType is neither 0 nor 2. For those two types the key is left
    	// out entirely rather than sent as null.
    	if(vsmType != 0 && vsmType != 2)
    	{
    		jsonOb.put("vsmid", vsmId);
    	}	  
    	// getMonitor sends type 1 with HSM_CMD_MONITOR, while the log readers send type 2 with
    	// HSM_CMD_REPOTER.
    	jsonOb.put("type", 1);

 
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_MONITOR,jsonOb);
    	// communicateHsm is called outside the try, so whatever it throws is not wrapped into
    	// HsmException by the catch below. Only an IOException from reading the reply is wrapped.
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            // A missing respCode is null, which equalsIgnoreCase never matches. An absent code
            // therefore lands in this 503 branch, with "null" shown between the brackets.
            if (!"0202".equalsIgnoreCase(respCode))
            {
            	
            	// The caller's requestId is set in every branch, so failures can still be matched
            	// to their request.
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            	// Only getMonitor, getHsmLog and getVsmLog also put the failing resultCode into
            	// message. The other operations leave message unset on errors.
            	opsApiResult.setMessage( resultCode);
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	opsApiResult.setMessage(message);
            }
            
            
    		return 	opsApiResult;
	
		} catch (IOException e) {
			
			// The IOException is wrapped with its message and kept as the cause. Runtime
			// exceptions from the parsing steps pass through unwrapped.
			throw new HsmException(e.getMessage(), e);
		}

    }


	
    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#importLicenseFile(java.lang.String, java.lang.String)
     */
    @Override
	@Deprecated
    public OpsApiResult<Void> importLicenseFile(String requestId, String license) {
    	OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
    	
    	
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("license", license);  
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_IMPORT_LICENSE_FILE,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            // The expected response code is matched case-insensitively, so "112C" and "112c" are
            // both accepted. The same holds for every code compared in this class.
            if (!"112c".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	opsApiResult.setMessage(message);
            }
            
            
    		return 	opsApiResult;
	
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}

        
    }

	

    public OpsApiResult<HsmVlanResult> manageHsmVlan(String requestId, String operation, int tag) {

    	OpsApiResult<HsmVlanResult> opsApiResult =new OpsApiResult<>();
    	HsmVlanResult hsmVlanResult = new HsmVlanResult();
    	
    	
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("operation", operation);  
    	// tag is sent as a decimal string rather than a JSON number, for example 100 becomes
    	// "100".
    	jsonOb.put("tag", Integer.toString(tag));
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_MANAGE_HSM_VLAN,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            Integer.parseInt(respCode, 16);
            if (!"1127".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	
            	// message is parsed as JSON only on success. If vlan_tag is absent or not a
            	// decimal integer, Integer.parseInt throws NumberFormatException, and the
            	// IOException catch does not handle it.
            	JSONObject jso = JSON.parseObject(message);
            	hsmVlanResult.setOperation(jso.getString("operation"));
            	hsmVlanResult.setStatus(jso.getString("status"));
            	hsmVlanResult.setVlan_tag(Integer.parseInt(jso.getString("vlan_tag")));
        
            	// The result object is attached only on success, so error responses carry a null
            	// result.
            	opsApiResult.setResult(hsmVlanResult);
            }
            
            
    		return 	opsApiResult;
	
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}

    	
    }



	@Override
	@Deprecated
	public OpsApiResult<MonitorLogFileResult> getMonitorLogFile(String requestId) {

    	OpsApiResult<MonitorLogFileResult> opsApiResult =new OpsApiResult<>();
    	MonitorLogFileResult hardwareMonitorLogResult = new MonitorLogFileResult();
    	
    	
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId); 
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_GET_HARDWARE_MONITOR_LOG,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"112D".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	
            	JSONObject jso = JSON.parseObject(message);
            	// requestid here is read from the reply message, not copied from the caller's
            	// requestId. The caller's requestId is set separately on the wrapper.
            	hardwareMonitorLogResult.setRequestid(jso.getString("requestid"));
            	hardwareMonitorLogResult.setMonlog_url(jso.getString("monlog_url"));
            	opsApiResult.setResult(hardwareMonitorLogResult);
            }
            
            
    		return 	opsApiResult;
			
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
	}




	@Override
	@Deprecated
	public OpsApiResult<Void> configLogLevel(String requestId, int vsmType, int logLevel, String vsmid) {
       
    	OpsApiResult<Void> hsmDetailResultOpsApiResult=new OpsApiResult<>();

    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	// This command uses the key vsm_type and always sends vsmid. getMonitor instead uses
    	// vsmtype and drops vsmid for types 0 and 2.
    	jsonOb.put("vsm_type", vsmType);
        jsonOb.put("log_level", logLevel);
        jsonOb.put("vsmid", vsmid);    
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_CONFIG_LOG_LEVEL,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			
			if (!"112e".equalsIgnoreCase(respCode)) {

				hsmDetailResultOpsApiResult.setRequestId(requestId);
				hsmDetailResultOpsApiResult.setStatus(503);
				hsmDetailResultOpsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

			} else if (!"0000".equalsIgnoreCase(resultCode)) {
				hsmDetailResultOpsApiResult.setRequestId(requestId);
				hsmDetailResultOpsApiResult.setStatus(503);
				hsmDetailResultOpsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
			} else {
				hsmDetailResultOpsApiResult.setRequestId(requestId);
				hsmDetailResultOpsApiResult.setStatus(200);
				hsmDetailResultOpsApiResult.setMessage(message);
			}

			return hsmDetailResultOpsApiResult;

		} catch (IOException e) {

			throw new HsmException(e.getMessage(), e);
		}
	}
 

	/* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#configNginxServer(java.lang.String, int)
     */
    @Override
    public OpsApiResult<Void> configNginxServer(String requestId, int option) {
    	
		OpsApiResult<Void> hsmDetailResultOpsApiResult=new OpsApiResult<>();
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("option", option);    	
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_CONFIG_GNINX_SERVER,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"112f".equalsIgnoreCase(respCode))
            {
            	
            	hsmDetailResultOpsApiResult.setRequestId(requestId);
            	hsmDetailResultOpsApiResult.setStatus(503);
            	hsmDetailResultOpsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	hsmDetailResultOpsApiResult.setRequestId(requestId);
            	hsmDetailResultOpsApiResult.setStatus(503);
            	hsmDetailResultOpsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	hsmDetailResultOpsApiResult.setRequestId(requestId);
            	hsmDetailResultOpsApiResult.setStatus(200);
            	hsmDetailResultOpsApiResult.setMessage(message);
            }
            
            
    		return 	hsmDetailResultOpsApiResult;
        
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
    }

    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#configReporterServer(java.lang.String, int)
     */
    @Override
    public OpsApiResult<Void> configReporterServer(String requestId, int option) {
    	
		OpsApiResult<Void> hsmDetailResultOpsApiResult =new OpsApiResult<>();
		
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("option", option);    	
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_CONFIG_REPORTER_SERVER,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"1130".equalsIgnoreCase(respCode))
            {
            	
            	hsmDetailResultOpsApiResult.setRequestId(requestId);
            	hsmDetailResultOpsApiResult.setStatus(503);
            	hsmDetailResultOpsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	hsmDetailResultOpsApiResult.setRequestId(requestId);
            	hsmDetailResultOpsApiResult.setStatus(503);
            	hsmDetailResultOpsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	hsmDetailResultOpsApiResult.setRequestId(requestId);
            	hsmDetailResultOpsApiResult.setStatus(200);
            	hsmDetailResultOpsApiResult.setMessage(message);
            }
            
            
    		return 	hsmDetailResultOpsApiResult;
        
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
    }

    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#deleteCHSMPubKey(java.lang.String)
     */
    @Override
    public OpsApiResult<Void> deleteCHSMPubKey(String requestId) {
    	
		OpsApiResult<Void> hsmResultOpsApiResult =new OpsApiResult<>();
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_DELETE_CHSM_PUBLICK_KEY,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            // Each method has its own expected respCode, here "0024". A reply carrying any other
            // code is reported as a 503 rather than accepted.
            if (!"0024".equalsIgnoreCase(respCode))
            {
            	
            	hsmResultOpsApiResult.setRequestId(requestId);
            	hsmResultOpsApiResult.setStatus(503);
            	hsmResultOpsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	hsmResultOpsApiResult.setRequestId(requestId);
            	hsmResultOpsApiResult.setStatus(503);
            	hsmResultOpsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	hsmResultOpsApiResult.setRequestId(requestId);
            	hsmResultOpsApiResult.setStatus(200);
            	hsmResultOpsApiResult.setMessage(message);
            }
            
            
    		return 	hsmResultOpsApiResult;
        
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
    }

	@Override
	public OpsApiResult<Void> getHsmLog(String requestId) {


		OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
		JSONObject jsonOb= new JSONObject();
		jsonOb.put("requestid",requestId);
		// getHsmLog and getVsmLog send the same command and expect the same respCode "0105". They
		// differ only in vsmtype (2 here, 1 in getVsmLog) and in whether vsmid is sent.
		jsonOb.put("vsmtype",2);
		jsonOb.put("type",2);
		HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_REPOTER,jsonOb);
		byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);

		Map<String,String> resultMap=new HashMap<String,String>();
		try {
			resultMap=getHsmResult(res);

			String respCode = resultMap.get("respCode");
			String resultCode =resultMap.get("resultCode");
			String message =resultMap.get("message");

			if (!"0105".equalsIgnoreCase(respCode))
			{

				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");

			}
			else if(!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
				opsApiResult.setMessage( resultCode);
			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}


			return 	opsApiResult;

		} catch (IOException e) {

			throw new HsmException(e.getMessage(), e);
		}
	}

	@Override
	public OpsApiResult<Void> getVsmLog(String requestId, String vsmId) {
		OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
		JSONObject jsonOb= new JSONObject();
		jsonOb.put("requestid",requestId);
		// vsmtype 1 travels with a vsmid. This matches getMonitor, where only types other than 0
		// and 2 carry one.
		jsonOb.put("vsmtype",1);
		jsonOb.put("type",2);
		jsonOb.put("vsmid",vsmId);
		HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_REPOTER,jsonOb);
		byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);

		Map<String,String> resultMap=new HashMap<String,String>();
		try {
			resultMap=getHsmResult(res);

			String respCode = resultMap.get("respCode");
			String resultCode =resultMap.get("resultCode");
			String message =resultMap.get("message");

			if (!"0105".equalsIgnoreCase(respCode))
			{

				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");

			}
			else if(!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
				opsApiResult.setMessage( resultCode);
			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}


			return 	opsApiResult;

		} catch (IOException e) {

			throw new HsmException(e.getMessage(), e);
		}
	}


}

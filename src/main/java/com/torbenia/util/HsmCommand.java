package com.torbenia.util;

import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.exception.HsmException;

import java.io.UnsupportedEncodingException;

import lombok.Getter;
import lombok.Setter;

/**
 * A wire command is a command code plus JSON parameters. Each code is the array that
 * shortToByteArray returns for a short, and getBytes sends only its first two bytes. Each *_IN_*
 * constant equals the low byte of its paired 0x11xx code. For example, HSM_CMD_START_VSM is 0x1119
 * and HSM_CMD_IN_START_VSM is 0x19. The codes are hexadecimal, so 0x1109 is followed by 0x1110,
 * and 0x110a to 0x110f are not used here. The constants are shared arrays, so writing into one
 * changes that code everywhere it is used.
 */
@Getter
@Setter
public class HsmCommand {

    //==========================================hsm==========================================
    /** 获取随机数*/
    public static final byte[] HSM_CMD_GET_RANDOM = DataConverter.shortToByteArray((short) 0x01);
    /** HSM管理员命令：访问认证*/
    public static final byte[] HSM_CMD_AUTHENTICATION = DataConverter.shortToByteArray((short) 0x02);
    /** HSM管理员命令：hsm sls配置*/
    public static final byte[] HSM_CMD_CONFIG_HSM_SLS = DataConverter.shortToByteArray((short) 0x03);
    /** HSM管理员命令：hsm镜像上传地址配置*/
    public static final byte[] HSM_CMD_CONFIG_HSM_IMAGE_UPLOADER = DataConverter.shortToByteArray((short) 0x04);
    /** HSM管理员命令：vsm列表*/
    public static final byte[] HSM_CMD_GET_VSM_LIST = DataConverter.shortToByteArray((short) 0x0a);
    /** HSM管理员命令：获取HSM信息概述*/
    public static final byte[] HSM_CMD_GET_HSM_INFO = DataConverter.shortToByteArray((short) 0x0b);
    /** HSM管理员命令：获取HSM运行状态*/
    public static final byte[] HSM_CMD_GET_HSM_STATUS = DataConverter.shortToByteArray((short) 0x0c);
    /** HSM管理员命令：获取HSM完全运行状态*/
    public static final byte[] HSM_CMD_GET_HSM_ALL_STATUS = DataConverter.shortToByteArray((short) 0x0d);
    /** HSM管理员命令：获取HSM硬件公钥指纹*/
    public static final byte[] HSM_CMD_GET_HSM_PK_FINGER_PRINT = DataConverter.shortToByteArray((short) 0x0e);
    /** HSM Admin cmd config hsm public key*/
    public static final byte[] HSM_CMD_CONFIG_HSM_PK = DataConverter.shortToByteArray((short) 0x10);
    /** HSM Admin cmd get sls info*/
    public static final byte[] HSM_CMD_GET_SLS_INFO = DataConverter.shortToByteArray((short) 0x11);
    /** HSM Admin cmd config ntp info*/
    public static final byte[] HSM_CMD_CONFIG_HSM_NTP = DataConverter.shortToByteArray((short) 0x12);
    /** HSM管理员命令：获取VSM信息概述*/
    public static final byte[] HSM_CMD_GET_VSM_INFO = DataConverter.shortToByteArray((short) 0x15);
    /** HSM管理员命令：获取VSM运行状态*/
    public static final byte[] HSM_CMD_GET_VSM_STATUS = DataConverter.shortToByteArray((short) 0x16);
    /** HSM管理员命令：配置VSM网络信息*/
    public static final byte[] HSM_CMD_CONFIG_VSM_NETWORK = DataConverter.shortToByteArray((short) 0x17);
    /** HSM管理员命令：配置VSM令牌*/
    public static final byte[] HSM_CMD_CONFIG_VSM_TOKEN = DataConverter.shortToByteArray((short) 0x18);
    /** HSM管理员命令：配置HSM网络*/
    public static final byte[] HSM_CMD_CONFIG_HSM_NETWORK = DataConverter.shortToByteArray((short) 0x1d);
    /** HSM管理员命令：重启HSM*/
    public static final byte[] HSM_CMD_RESTART_HSM = DataConverter.shortToByteArray((short) 0x20);
    /** HSM管理员命令：获取HSM debug信息*/
    public static final byte[] HSM_CMD_GET_HSM_DEBUG_INFO = DataConverter.shortToByteArray((short) 0x21);
    /** 获取耗时操作任务结果*/
    public static final byte[] HSM_CMD_GET_TIME_CONSUMING_TASK_STATUS = DataConverter.shortToByteArray((short) 0x1103);
    /** 获取HSM文件上传地址和验证码*/
    public static final byte[] HSM_CMD_GET_FILE_UPLOAD_ADDR_AND_VERIFICATION_CODE = DataConverter.shortToByteArray((short) 0x1104);
    /** HSM管理员命令：重置VSM*/
    public static final byte[] HSM_CMD_RESET_VSM = DataConverter.shortToByteArray((short) 0x1105);
    /** HSM管理员命令：重置VSM*/
    public static final byte[] HSM_CMD_IN_RESET_VSM = DataConverter.shortToByteArray((short) 0x05);
    /** HSM管理员命令：获取HSM日志信息*/
    public static final byte[] HSM_CMD_GET_HSM_LOG_INFO = DataConverter.shortToByteArray((short) 0x1106);
    /** HSM管理员命令：导出VSM镜像文件*/
    public static final byte[] HSM_CMD_EXPORT_VSM_IMAGE = DataConverter.shortToByteArray((short) 0x1107);
    /** HSM管理员命令：导出VSM镜像文件*/
    public static final byte[] HSM_CMD_IN_EXPORT_VSM_IMAGE = DataConverter.shortToByteArray((short) 0x07);
    /** HSM管理员命令：导入VSM镜像文件*/
    public static final byte[] HSM_CMD_IMPORT_VSM_IMAGE = DataConverter.shortToByteArray((short) 0x1108);
    /** HSM管理员命令：导入VSM镜像文件*/
    public static final byte[] HSM_CMD_IN_IMPORT_VSM_IMAGE = DataConverter.shortToByteArray((short) 0x08);
    /** HSM管理员命令：获取HSM或VSM监控信息*/
    public static final byte[] HSM_CMD_GET_HSM_OR_VSM_MONITOR_INFO = DataConverter.shortToByteArray((short) 0x1109);
    /** HSM管理员命令：配置HSM日期*/
    public static final byte[] HSM_CMD_CONFIG_HSM__DATE = DataConverter.shortToByteArray((short) 0x1110);
    /** HSM管理员命令：导出HSM镜像文件*/
    public static final byte[] HSM_CMD_EXPORT_HSM_IMAGE = DataConverter.shortToByteArray((short) 0x1113);
    /** HSM管理员命令：导入HSM镜像文件*/
    public static final byte[] HSM_CMD_IMPORT_HSM_IMAGE = DataConverter.shortToByteArray((short) 0x1114);

    /** HSM Admin cmd start vsm*/
    public static final byte[] HSM_CMD_START_VSM = DataConverter.shortToByteArray((short) 0x1119);
    /** HSM Admin cmd start vsm*/
    public static final byte[] HSM_CMD_IN_START_VSM = DataConverter.shortToByteArray((short) 0x19);
    /** HSM Admin cmd manage vsm vlan*/
    public static final byte[] HSM_CMD_MANAGE_VSM_VLAN = DataConverter.shortToByteArray((short) 0x1120);
    /** HSM Admin cmd manage hsm vlan*/
    public static final byte[] HSM_CMD_MANAGE_HSM_VLAN = DataConverter.shortToByteArray((short) 0x1126);

    /** HSM Admin cmd stop vsm*/
    public static final byte[] HSM_CMD_STOP_VSM = DataConverter.shortToByteArray((short) 0x111a);
    /** HSM Admin cmd stop vsm*/
    public static final byte[] HSM_CMD_IN_STOP_VSM = DataConverter.shortToByteArray((short) 0x1a);
    /** HSM Admin cmd restart vsm*/
    public static final byte[] HSM_CMD_RESTART_VSM = DataConverter.shortToByteArray((short) 0x111b);
    /** HSM Admin cmd restart vsm*/
    public static final byte[] HSM_CMD_IN_RESTART_VSM = DataConverter.shortToByteArray((short) 0x1b);
    /** HSM Admin cmd destroy vsm*/
    public static final byte[] HSM_CMD_DESTROY_VSM = DataConverter.shortToByteArray((short) 0x111c);
    /** HSM Admin cmd destroy vsm*/
    public static final byte[] HSM_CMD_IN_DESTROY_VSM = DataConverter.shortToByteArray((short) 0x1c);

    /** HSM Admin cmd upgrade hsm*/
    public static final byte[] HSM_CMD_WHOLE_PACKAGE_UPGRADE = DataConverter.shortToByteArray((short) 0x111f);
    /** HSM Admin cmd upgrade hsm*/
    public static final byte[] HSM_CMD_IN_WHOLE_PACKAGE_UPGRADE = DataConverter.shortToByteArray((short) 0x1f);

    /** HSM Admin cmd recover vsm*/
    public static final byte[] HSM_CMD_RECOVER_VSM = DataConverter.shortToByteArray((short) 0x1122);
    /** HSM Admin cmd create vsm*/
    public static final byte[] HSM_CMD_CREATE_VSM = DataConverter.shortToByteArray((short) 0x1123);
    /** HSM Admin cmd delete vsm*/
    public static final byte[] HSM_CMD_DELETE_VSM = DataConverter.shortToByteArray((short) 0x1124);
    /** HSM Admin cmd get hsm all info*/
    public static final byte[] HSM_CMD_GET_HSM_INFO_ALL = DataConverter.shortToByteArray((short) 0x0101);
    /** HSM Admin cmd config reporter*/
    public static final byte[] HSM_CMD_CONFIG_REPOTER = DataConverter.shortToByteArray((short) 0x0102);
    /** HSM Admin cmd get vsm all info*/
    public static final byte[] HSM_CMD_GET_VSM_INFO_ALL = DataConverter.shortToByteArray((short) 0x0103);
    /** HSM Admin cmd reporter*/
    public static final byte[] HSM_CMD_REPOTER = DataConverter.shortToByteArray((short) 0x0104);

    /** HSM Admin Command:Upgrade hsm*/
    public static final byte[] HSM_CMD_UPGRADE_HSM = DataConverter.shortToByteArray((short) 0x0f);

    /** HSM Admin Command:Restful接口开关管理*/
    public static final byte[] HSM_CMD_MANAGE_RESTFUL = DataConverter.shortToByteArray((short) 0x112a);

    /** HSM Monitor cmd monitor*/
    public static final byte[] HSM_CMD_MONITOR = DataConverter.shortToByteArray((short) 0x0201);

    /** HSM导入许可证文件*/
    public static final byte[] HSM_CMD_IMPORT_LICENSE_FILE = DataConverter.shortToByteArray((short) 0x112b);
    /** HSM设备告警信息*/
    public static final byte[] HSM_CMD_GET_HARDWARE_MONITOR_LOG = DataConverter.shortToByteArray((short) 0x112c);
    /** HSM配置日志操作级别*/
    public static final byte[] HSM_CMD_CONFIG_LOG_LEVEL = DataConverter.shortToByteArray((short) 0x112d);
    /** HSM配置NGINX Server*/
    public static final byte[] HSM_CMD_CONFIG_NGINX_SERVER = DataConverter.shortToByteArray((short) 0x112e);
    /** HSM配置Reporter Server*/
    public static final byte[] HSM_CMD_CONFIG_REPORTER_SERVER = DataConverter.shortToByteArray((short) 0x112f);
    /** HSM删除CHSM信任公钥*/
    public static final byte[] HSM_CMD_DELETE_CHSM_PUBLICK_KEY = DataConverter.shortToByteArray((short) 0x23);

    /*================================ instances ================================*/
    private byte[] cmd;
    /**
     * This is serialised only when getBytes runs, so later edits to this object change the bytes
     * sent. It must be non-null by then.
     */
    private JSONObject parameter;

    /*================================ methods ================================*/

    public HsmCommand(byte[] cmd, JSONObject parameter) {
        // Both references are stored as given, not copied.
        this.cmd = cmd;
        this.parameter = parameter;
    }

    /**
     * The frame body is the two code bytes followed by the UTF-8 JSON text. For example, an empty
     * object {} gives 2 + 2 = 4 bytes. HsmSocket adds the 4-byte length prefix in front of this.
     */
    public byte[] getBytes() {

        String content = parameter.toJSONString();

        byte[] cmdbuf = null;
        try {
            byte[] contentBytes = content.getBytes("UTF-8");
            cmdbuf = new byte[2 + contentBytes.length];
            // Exactly two bytes are copied. A cmd shorter than two bytes makes arraycopy throw,
            // and anything past the second byte is dropped.
            System.arraycopy(cmd, 0, cmdbuf, 0, 2);
            System.arraycopy(contentBytes, 0, cmdbuf, 2, contentBytes.length);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new HsmException(e.getMessage(), e);
        }

        return cmdbuf;
    }
}

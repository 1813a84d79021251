package br.com.gardaza.passenger.drivermachine.obj.GCM;

public class GCMConstants {

	/**
	 * Push type of a new chat message.
	 */
	public static final String PUSH_MENSAGEM_NOVA = "211";

	public static boolean isMensagemNova(PushPayloadObj push) {
		return PUSH_MENSAGEM_NOVA.equals(push.getPushType());
	}
}

package fly.fish.asdk;

/**
 * 游戏传入的参数：账号id、游戏编号、渠道、cpid
 */
public class GameArgs {
	private String account_id;
	private String gameno;
	private String publisher;
	private String cpid;

	public GameArgs(String account_id, String gameno, String publisher, String cpid) {
		this.account_id = account_id;
		this.gameno = gameno;
		this.publisher = publisher;
		this.cpid = cpid;
	}

	public String getAccount_id() {
		return account_id;
	}

	public String getGameno() {
		return gameno;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getCpid() {
		return cpid;
	}
}

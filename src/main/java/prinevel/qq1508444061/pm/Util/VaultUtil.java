/*
 * Turns rises in a player's economy balance into an accumulated Money total by comparing the
 * current balance with a stored baseline. The baseline is 默认Money in data.yml, or the moneys
 * column in MySQL. The first call only records the baseline. Later calls lower the baseline when
 * the balance drops, and in a Set.Money.Moshi mode ending in 赚取 they add any rise to both the
 * baseline and Money. Nothing is held in memory, so each call compares against what earlier calls
 * stored.
 */
package prinevel.qq1508444061.pm.Util;

import prinevel.qq1508444061.pm.Main;
import prinevel.qq1508444061.pm.database.SQLManager;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class VaultUtil implements Listener{
	public static void Vault(Player p) {
		// The balance is cast to int, so 99.9 counts as 99 in every comparison below.
		int vaule = (int)Economys.econ.getBalance(p);
		File FS = new File(
				Main.getInstance().getDataFolder() + "/PlayerData/" + p.getName().toLowerCase() + "/data.yml");
		YamlConfiguration PLAYERDATA = YamlConfiguration.loadConfiguration(FS);
		//玩家YML没数据，返回并立刻设置基础数据
		if (Main.getInstance().getConfig().getBoolean("MySQL.enable") == false) {
			if (PLAYERDATA.get("默认Money") == null) {
				PLAYERDATA.set("默认Money", Economys.econ.getBalance(p));
				try {
					PLAYERDATA.save(FS);
				}catch (Exception es) {
					es.printStackTrace();
				}
				return;
			}
		}else {
			// In MySQL a stored 0 counts as no baseline, so the current balance is added and the
			// call ends.
			if (SQLManager.getInstance().getValue("moneys", p.getName()) == 0) {
				SQLManager.getInstance().addValue("moneys",p.getName(),(int) Economys.econ.getBalance(p));
				return;
			}
		}
		//默认和实际相同，不继续操作直接返回
		if (Main.getInstance().getConfig().getBoolean("MySQL.enable") == false) {
			if(vaule == PLAYERDATA.getInt("默认Money")){
				return;
			}
		}else {
			if(vaule == SQLManager.getInstance().getValue("moneys", p.getName())){
				return;
			}
		}
		//当前金币<默认，最小值和当前金币绑定，防止扣取过多
		if (Main.getInstance().getConfig().getBoolean("MySQL.enable") == false) {
			if(vaule < PLAYERDATA.getInt("默认Money")) {
				PLAYERDATA.set("默认Money",vaule);
				try {
					PLAYERDATA.save(FS);
				}catch (Exception es) {
					es.printStackTrace();
				}
				return;
			}
		}else {
			if(vaule < SQLManager.getInstance().getValue("moneys", p.getName()) ) {
				// v is negative here: with 100 stored and 80 held, -20 is passed to addValue.
				int v = vaule - SQLManager.getInstance().getValue("moneys", p.getName());
				SQLManager.getInstance().addValue("moneys",p.getName(),v);
			}
		}
		//如果当前金币大于默认实际多出的金币会增加
		if (Main.getInstance().getConfig().getBoolean("MySQL.enable") == false) {
			if (vaule > PLAYERDATA.getInt("默认Money") && Main.getInstance().getConfig().getString("Set.Money.Moshi").endsWith("赚取")) {
				// For example, a baseline of 100 and a balance of 130 give vaults 30, so the
				// baseline becomes 130 and Money grows by 30. The next call then finds them equal
				// and returns early.
				int vaults = vaule - PLAYERDATA.getInt("默认Money");
				PLAYERDATA.set("默认Money", PLAYERDATA.getInt("默认Money") + vaults);
				PLAYERDATA.set("Money", PLAYERDATA.getInt("Money") + vaults);
			}
		}else {
			if (vaule > SQLManager.getInstance().getValue("moneys", p.getName()) && Main.getInstance().getConfig().getString("Set.Money.Moshi").endsWith("赚取")) {
				int vaults = vaule - SQLManager.getInstance().getValue("moneys", p.getName());
				SQLManager.getInstance().addValue("moneys",p.getName(),vaults);
				SQLManager.getInstance().addValue("money",p.getName(),vaults);
			}
		}
		try {
			PLAYERDATA.save(FS);
		}catch (Exception es) {
			es.printStackTrace();
	    }
	}
}

package com.yourname.shahedwarfare.item;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.Geranium2Entity;
import com.yourname.shahedwarfare.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Places a Geranium2Entity against the clicked face. One item is used per placement, but only when
 * a player is present and its f_35937_ flag is false.
 */
public class Geranium2Item extends Item {
    public Geranium2Item(Properties props) { super(props); }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // Nothing is spawned while f_46443_ is set; that side only returns SUCCESS.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockPos clickedPos = ctx.m_8083_();
        Direction face = ctx.m_43719_();

        // Позиция спавна — блок по грани
        BlockPos spawnPos = clickedPos.m_121945_(face);
        // Centred on the neighbouring block, 0.05 above its floor. For example, the east face of
        // (10, 64, 20) gives (11.5, 64.05, 20.5).
        double spawnX = spawnPos.m_123341_() + 0.5;
        double spawnY = spawnPos.m_123342_() + 0.05;
        double spawnZ = spawnPos.m_123343_() + 0.5;

        // Если бьём в верхнюю грань — спавним прямо НА блоке
        if (face == Direction.UP) {
            spawnY = clickedPos.m_123342_() + 1.05;
            spawnX = clickedPos.m_123341_() + 0.5;
            spawnZ = clickedPos.m_123343_() + 0.5;
        }

        Geranium2Entity drone = new Geranium2Entity(ModEntities.GERANIUM_2.get(), level);

        // Устанавливаем позицию и поворот
        drone.m_7678_(spawnX, spawnY, spawnZ,
                ctx.m_7074_() - 180.0F, 0.0F);

        // Явно обнуляем скорость и наклон
        drone.m_20334_(0, 0, 0);
        drone.m_146926_(0.0F);
        // Yaw is the context yaw minus 180, so 30 becomes -150.
        drone.m_146922_(ctx.m_7074_() - 180.0F);

        // Состояние GROUND
        drone.setDroneState(AbstractShahedEntity.DroneState.GROUND);
        drone.m_20242_(false);

        // Проверка свободного места — если заблокировано, сдвигаем дрон выше
        // When m_45756_ reports the box blocked, only Y rises by 0.5. X, Z and yaw stay the same,
        // and there is no second check.
        if (!level.m_45756_(drone, drone.m_20191_())) {
            drone.m_6034_(spawnX, spawnY + 0.5, spawnZ);
        }

        // Runs after positioning and the collision retry, right before m_7967_.
        drone.resetToFactoryDefaults();

        level.m_7967_(drone);

        // Without a player nothing is consumed.
        if (ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_)
            ctx.m_43722_().m_41774_(1);

        return InteractionResult.CONSUME;
    }
}

/*
 * Registers the /shahed server command with three branches: strike with explicit x y z, strikehere
 * using the player's own position, and cancel, which clears the autopilot. Each branch resolves
 * the drone linked to a remote held by the executing player. Strike targets go through setTarget,
 * which first tries to launch a grounded or armed, rail-locked drone from a nearby launch rail and
 * then stores the target whether or not the launch happened.
 */
package com.yourname.shahedwarfare.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ShahedCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("shahed")
            .then(Commands.m_82127_("strike")
                .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg()).executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    double x = DoubleArgumentType.getDouble(ctx,"x"); double y = DoubleArgumentType.getDouble(ctx,"y"); double z = DoubleArgumentType.getDouble(ctx,"z");
                    return setTarget(p,x,y,z);
                })))))
            .then(Commands.m_82127_("strikehere").executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); return setTarget(p,p.m_20185_(),p.m_20186_(),p.m_20189_()); }))
            .then(Commands.m_82127_("cancel").executes(ctx -> {
                // Without a linked drone the command reports failure and returns 0; otherwise it
                // clears the autopilot and returns 1, and the feedback is not broadcast to
                // operators.
                ServerPlayer p = ctx.getSource().m_81375_(); AbstractShahedEntity d = findLinked(p); if(d==null){ctx.getSource().m_81352_(Component.m_237113_("Нет дрона"));return 0;}
                d.clearAutopilot(); ctx.getSource().m_288197_(()->Component.m_237113_("§eАвтопилот сброшен"),false); return 1;
            }))
        );
    }
    private static int setTarget(ServerPlayer p,double x,double y,double z){
        // The failure message goes to the player's action bar, and the command result is 0.
        AbstractShahedEntity d=findLinked(p); if(d==null){p.m_5661_(Component.m_237113_("§cПривяжи дрон пультом"),true);return 0;}
        boolean launchedFromRail=false;
        // A rail launch is attempted only for a drone still grounded or armed and locked to a
        // rail; a drone already flying just receives the new target.
        if(d.getDroneState()==AbstractShahedEntity.DroneState.GROUND || d.getDroneState()==AbstractShahedEntity.DroneState.ARMED){
            if(d.isRailLocked()){
                // Searches for rails within 6 blocks horizontally and 4 blocks vertically of the
                // drone's bounding box; the first rail that accepts the launch ends the search.
                for(LaunchRailEntity rail:d.m_9236_().m_45976_(LaunchRailEntity.class, d.m_20191_().m_82377_(6,4,6))){
                    if(rail.tryLaunchAttached(d,p)){launchedFromRail=true;break;}
                }
            }
        }
        // The target is stored even when no rail launched the drone, so a later manual launch
        // still uses it.
        d.setStrikeTarget(x,y,z);
        // The state is read again after the launch attempt, choosing between three messages:
        // launched from a rail, still grounded or armed (target saved, launch by hand), or already
        // airborne (target assigned).
        String st=launchedFromRail?"§aПуск с рейки и назначение цели":(d.getDroneState()==AbstractShahedEntity.DroneState.GROUND||d.getDroneState()==AbstractShahedEntity.DroneState.ARMED)?"§eЦель сохранена; запустите БПЛА вручную":"§aЦель назначена";
        // Coordinates are shown to one decimal place, for example 12.0 64.0 -30.5.
        p.m_5661_(Component.m_237113_(String.format("%s: %.1f %.1f %.1f",st,x,y,z)),true); return 1;
    }
    private static AbstractShahedEntity findLinked(ServerPlayer p){
        UUID id=null; ItemStack main=p.m_21205_(), off=p.m_21206_();
        // Checks each remote type in turn, main hand before off hand; the first hand holding a
        // matching item decides, even if that remote has no link, so a second remote is never
        // consulted.
        if(main.m_41720_() instanceof RemoteControllerItem)id=RemoteControllerItem.getLinkedDrone(main); else if(off.m_41720_() instanceof RemoteControllerItem)id=RemoteControllerItem.getLinkedDrone(off);
        else if(main.m_41720_() instanceof AdminTestRemoteItem)id=AdminTestRemoteItem.getLinkedDrone(main); else if(off.m_41720_() instanceof AdminTestRemoteItem)id=AdminTestRemoteItem.getLinkedDrone(off);
        else if(main.m_41720_() instanceof CoordinateStrikeRemoteItem)id=CoordinateStrikeRemoteItem.getLinkedDrone(main); else if(off.m_41720_() instanceof CoordinateStrikeRemoteItem)id=CoordinateStrikeRemoteItem.getLinkedDrone(off);
        if(id==null)return null;
        // Only entities in the player's current level are scanned, so a drone in another dimension
        // is not found.
        for(Entity e:p.m_284548_().m_8583_()) if(e.m_20148_().equals(id)&&e instanceof AbstractShahedEntity d)return d;
        return null;
    }
}
